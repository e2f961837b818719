package analytics

import android.content.Context

/** Holds the app context that the SDK reads its manifest defaults with. */
class AnalyticsHolder(val context: Context)
