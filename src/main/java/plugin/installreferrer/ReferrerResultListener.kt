package plugin.installreferrer

import io.flutter.plugin.common.MethodChannel
import listeners.FailureListener
import listeners.SuccessListener
import ru.rustore.sdk.install.referrer.model.InstallReferrerV2

/**
 * Answers a getInstallReferrer call from the store client's task: kind 0 with the referrer string
 * (as the gplay store answers; null when the store has none), kind 1 with null on failure.
 */
class ReferrerResultListener(val result: MethodChannel.Result, val kind: Int) : SuccessListener, FailureListener {
    override fun onSuccess(result: Any?) {
        this.result.success((result as InstallReferrerV2?)?.referrer)
    }

    override fun onFailure(throwable: Throwable) {
        result.success(null)
    }
}
