package app.network

import android.content.Context
import app.events.ReferrerConfig

/**
 * What an FSA event request is built from: the app's context and the clock config.
 */
class ReferrerNetworkProbe(@JvmField val first: Context, @JvmField val second: ReferrerConfig)
