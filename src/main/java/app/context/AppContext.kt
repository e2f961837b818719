package app.context

import android.content.Context

/**
 * Holds the context the referrer steps schedule jobs with.
 */
class AppContext(@JvmField val context: Context)
