package launch

import android.content.Context

/** Opens a link from the app context (analytics.ServiceProvider kind 10 builds it); no member is called yet. */
class LinkLauncher(val context: Context)
