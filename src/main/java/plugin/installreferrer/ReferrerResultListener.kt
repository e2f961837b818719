package plugin.installreferrer

import io.flutter.plugin.common.MethodChannel
import listeners.FailureListener
import listeners.SuccessListener

/** Answers a getInstallReferrer call from the store client's task: kind 0 with the referrer, kind 1 with null on failure. */
class ReferrerResultListener(val result: MethodChannel.Result, val kind: Int) : SuccessListener, FailureListener {
    override fun onSuccess(result: Any?) {
        this.result.success(result)
    }

    override fun onFailure(throwable: Throwable) {
        result.success(null)
    }
}
