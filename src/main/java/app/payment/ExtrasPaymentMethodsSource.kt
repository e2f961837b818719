package app.payment

import app.tasks.FlatMapSingle
import app.tasks.MapSingle
import app.tasks.Single
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseId

/**
 * The payment-method screens' methods from the purchase's payment extras (PaymentExtrasInteractor
 * in the client's pay session): the methods the screens know, the selected one, the purchase's price
 * (the extras' discount total where there is one) with its label for the pay buttons, and the title
 * of the purchase being paid.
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

    override fun load(purchaseId: PurchaseId): Single = FlatMapSingle((client.publicApi.value as kg.PayClientFacade).interactors().purchases.purchase(purchaseId)) { purchase: Purchase ->
        MapSingle(interactor.loadPaymentExtras(purchaseId)) { extras: PaymentMethods ->
            val methods = extras.methods.mapNotNull(::kindOf)
            val total = extras.discount?.totalPrice ?: purchase.price.value.toLong()
            val label = AmountLabel(priceText(total, purchase.currency.value))
            PaymentMethodsContent(
                client.productPurchaseStore.value.sessionController.productPurchase.value?.productInfo?.title,
                Price(total.toInt()),
                // The ERIP button shows only with an ERIP price label (PaymentCallback 16).
                if (EripPaymentMethod in methods) EripPriceLabel(label) else PriceLabel(label),
                methods,
                // The selected method as the list has it, so that its row is checked.
                kindOf(extras.selectedMethod)?.let { selected -> methods.firstOrNull { it.javaClass == selected.javaClass } ?: selected },
            )
        }
    }

    /** A method of the extras as the screens list it; the SberPay method is [EmptyCard] (PaymentMethodMapper). */
    private fun kindOf(method: Any?): PaymentMethodKind? = when {
        method === EmptyCard.INSTANCE -> SberPayMethod
        method !is PaymentMethodDto -> null
        method.paymentMethod == "CARD" -> method.bindingInfo?.let { SavedCardMethod(it.bindingId, it.maskedNumber) } ?: CardMethod
        method.paymentMethod == "SBP" -> method.bindingInfo?.let { SbpBindingMethod(it.sbpBinding()) } ?: SbpMethod()
        method.paymentMethod == "ERIP" -> EripPaymentMethod
        else -> null
    }
}
