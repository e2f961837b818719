/*
 * Applies a payment result to the presenter according to kind. Kind 0 passes a non-null status
 * result to the presenter. Kind 1 and all other kinds record the status and publish an opened
 * event, then open the URL in an external app or inside the app.
 */
package app.payment

class PaymentResultHandler(
    val presenter: PaymentPresenter,
    val kind: Int,
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any = when (kind) {
        0 -> {
            (o as PaymentStatusResult?)?.let(presenter::handle)
            Unit
        }

        1 -> (o as ExternalPaymentResult).let { result ->
            presenter.stateStore.accept(result.status)
            presenter.eventBus.accept(ExternalPaymentOpened)
            presenter.navigatorWrapper.navigator.openExternal(result.url)
            Unit
        }

        else -> (o as SbpPaymentResult).let { result ->
            presenter.run {
                stateStore.accept(result.status)
                eventBus.accept(SbpPaymentOpened)
                navigatorWrapper.navigator.openInApp(result.url)
            }
            Unit
        }
    }
}
