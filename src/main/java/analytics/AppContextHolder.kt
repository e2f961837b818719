package analytics

import android.content.Context

/** Holds the app context that the SDK reads its manifest defaults with. */
class AppContextHolder(val context: Context)
