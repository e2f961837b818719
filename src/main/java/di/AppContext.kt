package di

import android.content.Context

/** The application context handed to the pay client built by analytics.ServiceProvider kind 2. */
class AppContext(val context: Context)
