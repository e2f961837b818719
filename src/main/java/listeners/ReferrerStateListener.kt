package listeners

import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a gplay getInstallReferrer call once: with the referrer string when the Play referrer
 * service connects, with null when it is unavailable, fails or disconnects first; then closes the
 * connection. Only kind 6 is built in the app.
 */
class ReferrerStateListener(
    val client: InstallReferrerClient,
    val result: MethodChannel.Result,
    val kind: Int,
    var answered: Boolean,
) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val referrer = if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                client.installReferrer.installReferrer
            } catch (error: RemoteException) {
                null
            }
        } else {
            null
        }
        answer(referrer)
    }

    override fun onInstallReferrerServiceDisconnected() {
        answer(null)
    }

    private fun answer(referrer: String?) {
        if (answered) return
        answered = true
        result.success(referrer)
        client.endConnection()
    }
}
