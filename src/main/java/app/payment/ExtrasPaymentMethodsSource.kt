package app.payment

import app.tasks.MapSingle
import app.tasks.Single
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * The payment-method screens' methods from the purchase's payment extras (PaymentExtrasInteractor
 * in the client's pay session): the methods the screens know, the selected one, the total price of
 * the extras' discount, and the title of the purchase being paid.
 */
class ExtrasPaymentMethodsSource(private val client: PayClient) : PaymentMethodsSource {
    private val interactor by lazy {
        val requests = PayScreenRequests.requestFactory(client)
        val crashReporter = client.crashReporter.value
        val cache = PaymentMethodsCache()
        PaymentExtrasInteractor(
            PaymentComponent(PaymentHolder(ExtrasDataSource(EndpointProvider(client.context), requests), ExtrasPresenter(DiscountParser())),
                BluetoothPlugin(PaymentMethodMapper(), DiscountMapper(), crashReporter)),
            PurchaseController(CheckoutRemoteSource(PurchaseRepositoryImpl(requests)), PurchaseEventProcessor(cache), ActionHolder()),
            PaymentMapper(PaymentConfig(PurchaseTypeMapper(crashReporter), crashReporter)),
            PaymentRepository(StorageSource(MemoryStorage()), StorageSource(cache)),
            ProfileStore(InstalledAppsSource(client.context)),
            ThemeProvider(),
        )
    }

    override fun load(purchaseId: PurchaseId): Single = MapSingle(interactor.loadPaymentExtras(purchaseId)) { extras: PaymentMethods ->
        PaymentMethodsContent(
            client.productPurchaseStore.value.sessionController.productPurchase.value?.productInfo?.title,
            Price((extras.discount?.totalPrice ?: 0L).toInt()),
            null,
            extras.methods.mapNotNull { kindOf(it as PaymentMethodDto) },
            (extras.selectedMethod as? PaymentMethodDto)?.let(::kindOf),
        )
    }

    private fun kindOf(method: PaymentMethodDto): PaymentMethodKind? = when (method.paymentMethod) {
        "CARD" -> CardMethod
        "SBP" -> SbpMethod()
        "SBER_PAY" -> SberPayMethod
        "ERIP" -> EripPaymentMethod
        else -> null
    }
}
