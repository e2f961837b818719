package analytics

import android.content.Context

/** The application context the metrics parts work in. */
class AppService(
    val context: Context,
    val kind: Int,
) {
    constructor(context: Context) : this(context, 0)
}
