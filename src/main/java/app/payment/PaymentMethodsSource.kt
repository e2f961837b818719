package app.payment

import app.reactive.Schedulers
import app.tasks.FlatMapSingle
import app.tasks.MapSingle
import app.tasks.ObserveOnSingle
import app.tasks.Single
import app.tasks.Singles
import app.tasks.TaskSubscriber
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The payment-method screens' data and actions on the pay client (PayClientBase.paymentMethods,
 * PayClientBase.purchaseStarter): the purchase's methods (ExtrasPaymentMethodsSource), and starting a
 * payment with one (SheetPurchaseStarter).
 */
fun interface PaymentMethodsSource {
    /** A Single of the purchase's [PaymentMethodsContent]. */
    fun load(purchaseId: PurchaseId): Single
}

fun interface PurchaseStarter {
    /** A Single that ends when the payment with [method] has started. */
    fun start(purchaseId: PurchaseId, method: PaymentMethodKind): Single
}

/**
 * Starts a payment of a purchase in the open pay sheet: a card pays with a new card on its page in
 * the sheet (the new-card payment at the backend, PaymentInteractor), SBP opens the bank list, ERIP
 * starts the ERIP payment (PurchaseViewModel); SberPay creates its payment at the backend
 * (SBER_PAY), whose page opens outside the app while the purchase is awaited. No method list offers
 * the mobile account.
 */
class SheetPurchaseStarter(private val client: PayClient) : PurchaseStarter {
    override fun start(purchaseId: PurchaseId, method: PaymentMethodKind): Single {
        val router = PaySheet.router ?: return failure("There is no open pay sheet")
        return when (method) {
            CardMethod -> newCardPayment(purchaseId, router)
            is SbpMethod, is SbpSubscriptionMethod -> onMain { router.openBankSelection() }
            is SavedCardMethod -> onMain { router.openBindingDetails(method.bindingId) }
            is SbpBindingMethod -> onMain { router.openBindingPayment(method.bindingId, purchaseId) }
            EripPaymentMethod -> TaskSubscriber { -> PurchaseViewModel(purchaseId); Unit }
            SberPayMethod -> sberPayPayment(purchaseId, router)
            MobilePaymentMethod, is MobileAccountPaymentMethod -> failure("No payment-method list offers the mobile account")
        }
    }

    /** SberPay's payment at the backend (the method screens' payment call); its page opens outside the app. */
    private fun sberPayPayment(purchaseId: PurchaseId, router: PaymentRouter): Single {
        val repository = client.paymentMethodsRepository.value
        val answer = FlatMapSingle(repository.api.buildPaymentRequest("SBER_PAY", purchaseId), repository.api.client::createRequest)
        val payment = Singles.map(answer) { result: NetworkRequestResult -> repository.mapper.mapToPaymentWithSberPay(repository.getPaymentDto(result)) }
        return MapSingle(Singles.subscribeOnObserveOn(Schedulers.io(), payment, Schedulers.main())) { started: SberPayPayment ->
            router.openUrl(started.url.value)
            router.observePurchase(purchaseId)
        }
    }

    private fun newCardPayment(purchaseId: PurchaseId, router: PaymentRouter): Single {
        val facade = (client.publicApi.value as kg.PayClientFacade).interactors()
        val crashReporter = facade.api.crashReporter
        val config = PaymentConfig(PurchaseTypeMapper(crashReporter), crashReporter)
        val payments = PaymentInteractor(
            PaymentState(), PaymentMapper(config), ErrorMapper(crashReporter),
            PaymentComponents(PaymentService(PaymentRequestFactory(facade.purchases.purchasesRepository.dataSource.requests.requestFactory)), config),
            SubjectHolder(PaymentSubject(PaymentRelay())), ThemeProvider(), SettingsStore(emptyMap<String, String>()),
        )
        val invoiceId = client.productPurchaseStore.value.sessionController.productPurchase.value?.takeIf { it.purchaseId == purchaseId }?.invoiceId
        val created = Singles.subscribeOnObserveOn(Schedulers.io(), payments.createPayment(purchaseId, invoiceId), Schedulers.main())
        return MapSingle(created) { payment: NewCardPayment -> router.openStatus(payment.url) }
    }

    private fun onMain(step: () -> Unit): Single = MapSingle(ObserveOnSingle(TaskSubscriber { -> Unit }, Schedulers.main())) { _: Unit -> step() }

    private fun failure(message: String): Single = TaskSubscriber { -> throw RuStorePaymentException.RuStorePaymentCommonException(message) }
}
