package launch

import android.content.Context

/** Opens another app from the app context (analytics.ServiceProvider kind 9 builds it); no member is called yet. */
class AppLauncher(val context: Context)
