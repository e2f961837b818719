package app.install

import kotlin.jvm.internal.Lambda
import li.InstallReferrerData
import ru.rustore.sdk.install.referrer.model.InstallReferrerV2

/**
 * Single-argument function whose body is selected by [caseId]; [receiver] is the object the body works on.
 */
class PaymentCallback(@JvmField val caseId: Int, @JvmField val receiver: Any) :
    Lambda<Any?>(1),
    Function1<Any?, Any?> {

    /**
     * The receiver's type must match the case chosen by caseId, or the cast at the start of that
     * case throws ClassCastException. Any caseId outside 0 to 28 falls to the last branch, which
     * casts the receiver to MobilePaymentViewModel.
     */
    override fun invoke(o: Any?): Any? {
        return when (caseId) {
            4 -> {
                val data = o as InstallReferrerData?
                if (data != null) {
                    // Both timestamps are in milliseconds and are converted to whole seconds by
                    // integer division. For example, 12_345 ms becomes 12. A null timestamp makes
                    // the !! operator throw NullPointerException, while a null referrer becomes an
                    // empty string.
                    val installTimestamp = data.installBeginTimestampMillis
                    val clickTimestamp = data.clickTimestampMillis
                    InstallReferrerV2(
                        data.referrer ?: "",
                        clickTimestamp!! / 1000L,
                        installTimestamp!! / 1000L,
                        data.appVersionCode,
                        data.appInstallTime,
                        data.isFirstLaunch,
                        data.isUpdated
                    )
                } else {
                    // Absent referrer data maps to null rather than to an empty InstallReferrerV2.
                    null
                }
            }
            8 -> {
                // The argument is ignored and the captured referrer data is returned as is.
                receiver as InstallReferrerData
            }
            // The other cases wait in src/pending/java/app/install/PaymentCallback.kt for their classes.
            else -> throw IllegalStateException("Unknown case: $caseId")
        }
    }
}
