package shared

import android.content.Context

/** The context an update analytics part works in; kind 1 marks the preferences. */
class ContextAdapter(val context: Context, val kind: Int)
