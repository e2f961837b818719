package probe

import android.content.Context
import app.events.ReferrerConfig

/** The FSA request's context and clock config under the parameter names ProviderFactory uses. */
fun ReferrerNetworkProbe(context: Context, config: ReferrerConfig) = app.network.ReferrerNetworkProbe(context, config)
