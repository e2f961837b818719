package referrer

import android.content.Context
import app.results.AsyncResult

/**
 * The store's install-referrer client as the install-referrer plugin calls it. Its request chain
 * (store app binding, referrer mapping) is the referrer SDK's part, which is not in the build yet:
 * until it joins, fetch() fails at once, which the plugin answers with a null referrer.
 */
class ReferrerNetworkProbe(val context: Context, val kind: Int) {
    fun fetch(): AsyncResult =
        AsyncResult().apply { setError(UnsupportedOperationException("store referrer client is not in the build")) }
}
