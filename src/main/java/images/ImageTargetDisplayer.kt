package images

import android.content.Context

/** Shows loaded bitmaps in their targets with the resources of [context] (tasks.DispatchTask kind 14). */
class ImageTargetDisplayer(val context: Context)
