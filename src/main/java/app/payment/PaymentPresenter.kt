package app.payment

import ru.rustore.sdk.pay.model.Url

/**
 * The payment step's presenter (PaymentResultHandler): publishes the payment status and the
 * "opened" events, and opens the payment page through the router.
 */
class PaymentPresenter(
    @JvmField val stateStore: PaymentRelay,
    @JvmField val eventBus: PaymentRelay,
    @JvmField val navigatorWrapper: NavigatorWrapper,
) {
    /** A result with no page to open: only its status is published. */
    fun handle(result: PaymentStatusResult) = stateStore.accept(result.status)
}

/** A payment status with no page to open. */
class PaymentStatusResult(@JvmField val status: Any?)

/** A payment status whose page opens outside the app (the browser). */
class ExternalPaymentResult(@JvmField val status: Any?, @JvmField val url: Url)

/** An SBP payment status whose page opens inside the sheet. */
class SbpPaymentResult(@JvmField val status: Any?, @JvmField val url: Url)

/** Published when the external payment page was opened. */
object ExternalPaymentOpened

/** Published when the SBP payment page was opened. */
object SbpPaymentOpened

/** Opens [url] outside the app (PaymentResultHandler's name for [PaymentRouter.openUrl]). */
fun PaymentRouter.openExternal(url: Url) = openUrl(url.value)

/** Opens [url] in the sheet's payment page (PaymentResultHandler's name for [PaymentRouter.openStatus]). */
fun PaymentRouter.openInApp(url: Url) = openStatus(url)
