package app.payment

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.tasks.LambdaTask
import app.tasks.Single
import core.Disposable
import java.util.Collections
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import pay.CouponSelection
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductPurchase
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.Quantity
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.Url
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The purchase screen's view model (PurchaseCreationFragment takes it from its parent's store with
 * the default factory, so the purchase id comes from the fragment's "purchaseId" argument).
 *
 * It loads from the pay backend, in the pay session: the purchase (GET api/v1/purchases/{id}), its
 * product (the active-products search) and the payment extras (PaymentExtrasInteractor: the
 * payment methods and the purchase's discount offer, kept for the choice check). When there is a
 * discount offer, the coupon and bonus choice is checked against it (LambdaTask kind 13) and sent
 * (PUT v1/monetization/api/purchase/{id}/discount, DiscountRequestBuilder), first with nothing
 * chosen. The answer's body is the discount as DiscountParser reads it (amounts in minor units,
 * "coupons" [id], "bonuses" {totalCount, availableWithdrawalCount, accumulateAmount}, absent when
 * the purchase has no bonuses), which the controller's processor keeps as the purchase's offer, and
 * what the screen shows of it: "couponItems" [{id, nominal, color}], "selectedCoupons" [id] and
 * the bonuses' "state".
 */
class PurchaseCreationViewModel(handle: SavedStateHandle) : ViewModel() {
    /** The open pay sheet's purchase call, when the screen creates its purchase. */
    private val sheetRequest: PaySheetRequest? = PaySheet.request

    /**
     * The purchase the screen works on: the "purchaseId" argument, else the one created at the
     * backend for the open pay sheet's purchase call.
     */
    @Volatile lateinit var purchaseId: PurchaseId
        private set

    /** Reads a purchase from an answer's text (PurchaseResponseMapper). */
    val resultParser = PurchaseResponseParser()

    private val client = PayClient.instance
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it", null)
    private val facade = (client.publicApi.value as kg.PayClientFacade).interactors()
    private val requestFactory: RequestFactory = facade.purchases.purchasesRepository.dataSource.requests.requestFactory
    private val methodsCache = PaymentMethodsCache()
    private val launcher = PurchaseLauncher(PaymentMethodsRepository(methodsCache), PurchaseController(CheckoutRemoteSource(PurchaseRepositoryImpl(requestFactory)), PurchaseEventProcessor(methodsCache), ActionHolder()))

    private val _priceState = MutableStateFlow<PriceState?>(null)
    val priceState: StateFlow<PriceState?> = _priceState
    private val _purchaseOptionsState = MutableStateFlow<PurchaseOptionsState?>(null)
    val purchaseOptionsState: StateFlow<PurchaseOptionsState?> = _purchaseOptionsState

    /** The chosen pay buttons (PurchaseType) and routes (PurchaseCreationRoute), for the parent sheet. */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    /** The last load or choice that failed (null: none). */
    val error = MutableStateFlow<Throwable?>(null)

    @Volatile private var purchase: Purchase? = null
    @Volatile private var discount: JSONObject? = null
    @Volatile private var couponListExpanded = false
    @Volatile private var detailsShown = false
    @Volatile private var bonusesWanted = false
    @Volatile private var methods: List<PaymentMethodItem> = emptyList()
    @Volatile private var selectedMethod: PaymentMethod = DefaultPaymentMethod
    private val disposables: MutableList<Disposable> = Collections.synchronizedList(ArrayList())

    init {
        // A purchase, product or methods that cannot be loaded is the payment's failure, which the sheet host shows.
        val failed: (Throwable) -> Unit = {
            error.value = it
            client.reportPaymentError(purchaseId, it)
        }
        when (val id = handle.get<Any>("purchaseId")) {
            is PurchaseId -> load(id, failed)
            is String -> load(PurchaseId(id), failed)
            else -> {
                val request = sheetRequest ?: throw RuStorePaymentException.RuStorePaymentCommonException("No purchase id for the purchase screen")
                val twoStep = request.flow !is OneStepMode
                // A purchase the backend does not create ends the purchase call with that error.
                val refused: (Throwable) -> Unit = {
                    error.value = it
                    request.creationError = it
                    Handler(Looper.getMainLooper()).post { PaySheet.router?.currentFragment?.dismiss() }
                }
                then(requestFactory.createRequest(creationRequest(request.params, twoStep)), refused) { answer ->
                    val created = PurchaseResponseMapper(this, if (twoStep) 1 else 0).invoke(answer) as PurchaseId
                    request.purchaseId = created
                    load(created, failed)
                }
            }
        }
    }

    /**
     * The purchase call's purchase: POST api/v1/purchases with the product, the call's optional
     * parameters (left out when null) and how it is paid (ONE_STEP, or TWO_STEP for the two-step flows).
     */
    private fun creationRequest(params: ProductPurchaseParams, twoStep: Boolean): PostRequest {
        val body = JSONObject(buildMap<String, Any?> {
            put("productId", params.productId.value)
            params.quantity?.let { put("quantity", it.value) }
            params.orderId?.let { put("orderId", it.value) }
            params.developerPayload?.let { put("developerPayload", it.value) }
            params.appUserId?.let { put("appUserId", it.value) }
            params.appUserEmail?.let { put("appUserEmail", it.value) }
            put("purchaseType", if (twoStep) "TWO_STEP" else "ONE_STEP")
        })
        return PostRequest(emptyMap(), "api/v1/purchases", body.toString())
    }

    /** Loads the purchase, its product and its payment extras, then shows them. */
    private fun load(id: PurchaseId, failed: (Throwable) -> Unit) {
        purchaseId = id
        then(facade.purchases.purchase(purchaseId), failed) { loaded ->
            val purchase = loaded as Purchase
            then(facade.api.getProducts(listOf(purchase.productId)), failed) { products ->
                val product = (products as List<*>).filterIsInstance<Product>().firstOrNull { it.productId == purchase.productId }
                activate(purchase, product)
                then(paymentExtras().loadPaymentExtras(purchaseId), failed) { extras ->
                    this.purchase = purchase
                    showOptions(purchase, product, extras as PaymentMethods)
                    if (extras.discount != null) choose(emptyList(), {}) else publishPrice()
                }
            }
        }
    }

    /**
     * Makes [purchase] the pay sheet's active purchase, with its record, which the payment screens
     * that follow (saved card, SBP, mobile account, the result) read.
     */
    private fun activate(purchase: Purchase, product: Product?) {
        val productPurchase = purchase as? ProductPurchase
        client.activePurchaseRepository.value.sessionController.state.value = purchase.purchaseId
        client.productPurchaseStore.value.sessionController.productPurchase.value = PurchaseRecord(
            purchase.orderId, purchase.purchaseId, purchase.productId, purchase.invoiceId,
            ProductInfo(product?.title ?: Title(purchase.productId.value), product?.imageUrl ?: Url(""), productPurchase?.quantity ?: Quantity(1)),
            purchase.purchaseType, purchase.sandbox, productPurchase?.productType ?: ProductType.SUBSCRIPTION,
        )
    }

    /** Subscribes [next] to [single]'s value and [onError] to its error (the subscription ends with the view model). */
    private fun then(single: Single, onError: (Throwable) -> Unit, next: (Any?) -> Unit) {
        disposables += single.subscribe({ onError(it) }, { next(it) })
    }

    /** The purchase's payment methods and discount offer, kept in [methodsCache] for the choice check. */
    private fun paymentExtras(): PaymentExtrasInteractor {
        val crashReporter = facade.api.crashReporter
        return PaymentExtrasInteractor(
            PaymentComponent(
                PaymentHolder(ExtrasDataSource(EndpointProvider(client.context), requestFactory), ExtrasPresenter(DiscountParser())),
                BluetoothPlugin(PaymentMethodMapper(), DiscountMapper(), crashReporter),
            ),
            launcher.controller,
            PaymentMapper(PaymentConfig(PurchaseTypeMapper(crashReporter), crashReporter)),
            PaymentRepository(StorageSource(MemoryStorage()), StorageSource(methodsCache)),
            ProfileStore(InstalledAppsSource(client.context)),
            ThemeProvider(),
        )
    }

    /** A method of the extras as the screen lists it (null: one the screen does not offer). */
    private fun method(item: Any?): PaymentMethod? = when {
        item === EmptyCard.INSTANCE -> SberPayPaymentMethod
        item !is PaymentMethodDto -> null
        item.paymentMethod == "CARD" -> item.bindingInfo?.let { SavedCardPaymentMethod(it.bindingId, it.maskedNumber) } ?: CardPaymentMethod
        item.paymentMethod == "SBP" -> item.bindingInfo?.let { SbpBankPaymentMethod(it.sbpBinding()) } ?: SbpPaymentMethod
        item.paymentMethod == "ERIP" -> EripPaymentMethod
        else -> null
    }

    private fun showOptions(purchase: Purchase, product: Product?, extras: PaymentMethods) {
        val offered = extras.methods.mapNotNull { method(it) }
        selectedMethod = method(extras.selectedMethod)?.takeIf { it in offered } ?: offered.firstOrNull() ?: DefaultPaymentMethod
        methods = offered.map { PaymentMethodItemActive(it, it == selectedMethod) }
        val anonymous = facade.purchases.sessions.current() is AnonymousSessionState
        _purchaseOptionsState.value = PurchaseOptionsState(
            imageUrl = product?.imageUrl?.value,
            title = product?.title?.value ?: purchase.productId.value,
            subtitle = product?.description?.value ?: purchase.description.value,
            userInfo = null,
            isTestMode = purchase.sandbox,
            displayConsent = !anonymous,
            displayPolicy = anonymous,
            paymentMethods = methods,
            onlyAuthorizedMethods = anonymous,
        )
    }

    private fun coupons(): List<CouponSelection> {
        val discount = discount ?: return emptyList()
        val selected = discount.optJSONArray("selectedCoupons")?.let { ids -> (0 until ids.length()).map { ids.getString(it) } } ?: emptyList()
        val coupons = discount.optJSONArray("couponItems") ?: return emptyList()
        return (0 until coupons.length()).map { coupons.getJSONObject(it) }.map {
            CouponSelection(it.getString("id"), it.getLong("nominal"), CouponColor.valueOf(it.optString("color", "FIRE_OPAL")), it.getString("id") in selected)
        }
    }

    private fun couponsAvailability(): Availability {
        val coupons = coupons()
        val selected = coupons.firstOrNull { it.isSelected }
        return when {
            coupons.isEmpty() -> CouponsUnavailable
            selected != null -> CouponSelected(coupons, selected, couponListExpanded)
            else -> CouponsNotSelected(coupons, couponListExpanded)
        }
    }

    /**
     * The bonuses cell: spent (WITHDRAWAL) or not (ACCRUAL) by the user's choice; when they cannot
     * be spent, the reason, marked when the user asked to spend them.
     */
    private fun bonusesState(): WithdrawEnabledState {
        val bonuses = discount?.optJSONObject("bonuses") ?: return BonusesHidden
        val total = bonuses.optInt("totalCount")
        val withdraw = bonuses.optInt("availableWithdrawalCount")
        val accumulate = bonuses.optInt("accumulateAmount")
        return when (bonuses.optString("state")) {
            "WITHDRAWAL" -> BonusesWithdrawOn(total, withdraw, accumulate)
            "ACCRUAL" -> BonusesWithdrawOff(total, withdraw, accumulate)
            "NOTHING_TO_REDEEM" -> BonusesNothingToRedeem(bonusesWanted, bonusesWanted, accumulate)
            "COUPON_MAX_DISCOUNT" -> BonusesCouponMaxDiscount(bonusesWanted, bonusesWanted, accumulate)
            "MIN_PRICE" -> BonusesMinPrice(bonusesWanted, bonusesWanted, accumulate)
            "ACCUMULATION_ONLY" -> BonusesAccumulationOnly(accumulate)
            "UNAVAILABLE" -> BonusesUnavailable(accumulate)
            else -> BonusesHidden
        }
    }

    private fun format(amount: Long): String = priceText(amount, purchase?.currency?.value)

    private fun publishPrice(coupons: Availability = couponsAvailability(), bonuses: WithdrawEnabledState = bonusesState()) {
        val purchase = purchase ?: return
        val discount = discount
        val full = discount?.optLong("originalPrice", purchase.price.value.toLong()) ?: purchase.price.value.toLong()
        val couponDiscount = discount?.optLong("couponDiscount") ?: 0L
        val bonusesDiscount = discount?.optLong("bonusesDiscount") ?: 0L
        val price = PriceUiModel(
            hasDetails = detailsShown,
            fullPrice = format(full),
            discount = if (couponDiscount > 0) "–${format(couponDiscount)}" else null,
            bonusesDiscount = if (bonusesDiscount > 0) "–${format(bonusesDiscount)}" else null,
            totalPrice = format(discount?.optLong("totalPrice", full) ?: full),
        )
        _priceState.value = PriceState(price, coupons, bonuses, methods, selectedMethod, coupons !is CouponsUnavailable, bonuses !is BonusesHidden)
    }

    /**
     * Checks the choice against the purchase's discount offer (LambdaTask kind 13), then sends it;
     * while it runs the changed cell shows its loading state, after a failure the last answer again.
     */
    private fun choose(coupons: List<String>, loading: () -> Unit) {
        val mode = if (bonusesWanted) 1 else if (bonusesState() is BonusesHidden) 0 else 2
        val failed: (Throwable) -> Unit = {
            error.value = it
            publishPrice()
        }
        try {
            LambdaTask(13, launcher, PurchaseArgs(purchaseId, coupons.ifEmpty { null }, mode)).invoke()
        } catch (e: RuStorePaymentException) {
            failed(e)
            return
        }
        loading()
        val request = DiscountRequestBuilder(purchaseId, launcher.controller.details.repository, coupons, mode).invoke()
        then(requestFactory.createRequest(request), failed) { answer ->
            val body = JSONObject((answer as NetworkRequestResult).response).getJSONObject("body")
            launcher.controller.processor.process(launcher.controller.details.parser.parse(body))
            discount = body
            // The switch shows the answer's bonus state; the next choice keeps it unless the user turns it.
            when (body.optJSONObject("bonuses")?.optString("state")) {
                "WITHDRAWAL" -> bonusesWanted = true
                "ACCRUAL" -> bonusesWanted = false
            }
            publishPrice()
        }
    }

    private fun selectedCoupons(): List<String> = coupons().filter { it.isSelected }.map { it.id }

    /** A coupon row's switch: applies the coupon, or takes it off when it is the applied one. */
    fun changeCouponStatus(selection: CouponSelection) {
        val coupons = if (selection.isSelected) emptyList() else listOf(selection.id)
        choose(coupons) { publishPrice(coupons = CouponsLoading) }
    }

    /** The bonuses switch: spend the bonuses on the purchase or not. */
    fun changeBonusesStatus(checked: Boolean) {
        bonusesWanted = checked
        choose(selectedCoupons()) { publishPrice(bonuses = BonusesLoading) }
    }

    fun switchCouponList() {
        couponListExpanded = !couponListExpanded
        publishPrice()
    }

    fun navigateToPriceDetails() {
        detailsShown = !detailsShown
        publishPrice()
    }

    fun setActivePaymentMethod(item: PaymentMethodItem) = onPaymentMethodSelected(item.method)

    /** The method list's choice (FunctionRefInvoker 12): that method is checked in the list and paid with. */
    fun onPaymentMethodSelected(method: PaymentMethod) {
        selectedMethod = method
        methods = methods.map { if (it is PaymentMethodItemActive) it.copy(checked = it.method == method) else it }
        publishPrice()
    }

    /**
     * A pay button: with a saved card the basic one opens the saved-card payment, the SBP one with a
     * bound bank account the SBP-binding payment; the basic one with a new card or the default
     * method, the SBP one otherwise, the SberPay and the ERIP one start their payment through the
     * pay client's starter (SheetPurchaseStarter); every other button goes to the parent sheet as
     * the chosen PurchaseType.
     */
    fun executePurchaseTypeCreation(type: PurchaseType) {
        val router = PaySheet.router
        val method = selectedMethod
        if (router != null && type == PurchaseType.Default && method is SavedCardPaymentMethod) {
            router.openBindingDetails(method.bindingId)
            return
        }
        if (router != null && type == PurchaseType.Sbp && method is SbpBankPaymentMethod) {
            router.openBindingPayment(method.bindingId, purchaseId)
            return
        }
        val start = when {
            type == PurchaseType.Default && (method == CardPaymentMethod || method == DefaultPaymentMethod) -> CardMethod
            // With bonuses SberPay pays through the basic button (PurchaseCreationFragment.updatePurchaseButtons).
            type == PurchaseType.Default && method == SberPayPaymentMethod -> SberPayMethod
            type == PurchaseType.Sbp -> SbpMethod()
            type == PurchaseType.Erip -> EripPaymentMethod
            type == PurchaseType.SberPay -> SberPayMethod
            else -> null
        }
        if (start == null || purchase == null) {
            events.tryEmit(type)
            return
        }
        then(client.purchaseStarter.start(purchaseId, start), {
            error.value = it
            client.reportPaymentError(purchaseId, it)
        }) {}
    }

    /** The method block: the payment methods screen, once the purchase has loaded. */
    fun switchPaymentMethodListVisibility() {
        if (purchase != null) events.tryEmit(PurchaseCreationRoute.PAYMENT_METHODS)
    }

    fun navigateToProfile() {
        events.tryEmit(PurchaseCreationRoute.PROFILE)
    }

    fun navigateToOfferInformation() {
        events.tryEmit(PurchaseCreationRoute.OFFER)
    }

    fun navigateToPrivacyPolicy() {
        events.tryEmit(PurchaseCreationRoute.PRIVACY_POLICY)
    }

    override fun onCleared() {
        synchronized(disposables) { disposables.forEach { it.dispose() } }
    }
}
