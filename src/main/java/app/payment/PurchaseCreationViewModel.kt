package app.payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.reactive.Schedulers
import app.tasks.Singles
import app.tasks.TaskSubscriber
import core.Disposable
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import pay.CouponSelection
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException

/**
 * The purchase screen's view model (PurchaseCreationFragment takes it from its parent's store with
 * the default factory, so the purchase id comes from the fragment's "purchaseId" argument).
 *
 * It loads from the pay backend, in the pay session: the purchase (GET api/v1/purchases/{id}), its
 * product (the active-products search) and the purchase's discount offer, by sending the coupon
 * and bonus choice (PUT v1/monetization/api/purchase/{id}/discount, DiscountRequestBuilder). The
 * discount answer's body: amounts in minor units (originalPrice, totalPrice, couponDiscount,
 * bonusesDiscount), "coupons" [{id, nominal, color}], "selectedCoupons" [id] and "bonuses"
 * {state, totalCount, withdrawCount, accumulateCount} (absent: the purchase has no bonuses); a
 * purchase without a discount offer (an error answer to the first choice) shows neither coupons
 * nor bonuses. The payment methods come with the payment extras, which are not loaded here yet:
 * the list holds the default method (the payment page behind the basic button).
 */
class PurchaseCreationViewModel(handle: SavedStateHandle) : ViewModel() {
    val purchaseId: PurchaseId = when (val id = handle.get<Any>("purchaseId")) {
        is PurchaseId -> id
        is String -> PurchaseId(id)
        else -> throw RuStorePaymentException.RuStorePaymentCommonException("No purchase id for the purchase screen")
    }

    private val client = PayClient.instance
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it", null)
    private val facade = (client.s4.value as kg.d_2).a()
    private val requestFactory: RequestFactory = facade.a.b.a.a.a

    private val _priceState = MutableStateFlow<PriceState?>(null)
    val priceState: StateFlow<PriceState?> = _priceState
    private val _purchaseOptionsState = MutableStateFlow<PurchaseOptionsState?>(null)
    val purchaseOptionsState: StateFlow<PurchaseOptionsState?> = _purchaseOptionsState

    /** The chosen pay buttons (PurchaseType) and routes (PurchaseCreationRoute), for the parent sheet. */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    /** The last load or choice that failed (null: none). */
    val error = MutableStateFlow<Throwable?>(null)

    private var purchase: Purchase? = null
    private var discount: JSONObject? = null
    private var couponListExpanded = false
    private var detailsShown = false
    private var bonusesWanted = false
    private var methods: List<PaymentMethodItem> = listOf(PaymentMethodItemActive(DefaultPaymentMethod, true))
    private var selectedMethod: PaymentMethod = DefaultPaymentMethod
    private val disposables = ArrayList<Disposable>()

    init {
        run({ load() }) { error.value = it }
    }

    private fun load() {
        val answer = requestFactory.createRequest(sd_2(purchaseId, 0).invoke() as PaymentMethodInfo).blockingGet() as NetworkRequestResult
        val purchase = facade.a.b.b.mapToModel(facade.a.b.a.parser.parsePurchase(answer))
        @Suppress("UNCHECKED_CAST")
        val product = (facade.api.getProducts(listOf(purchase.productId)).blockingGet() as List<Product>)
            .firstOrNull { it.productId == purchase.productId }
        this.purchase = purchase
        discount = runCatching { sendDiscount(emptyList(), 0) }.getOrNull()
        val anonymous = facade.a.sessions.current() is AnonymousSessionState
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
        publishPrice()
    }

    /** PUTs the coupon and bonus choice (bonus mode 0 none, 1 withdraw, 2 accrue); the answer's body. */
    private fun sendDiscount(coupons: List<String>, bonusType: Int): JSONObject {
        val request = DiscountRequestBuilder(purchaseId, PurchaseRepositoryImpl(requestFactory), coupons, bonusType).invoke()
        val result = requestFactory.createRequest(request).blockingGet() as NetworkRequestResult
        return JSONObject(result.response).getJSONObject("body")
    }

    /**
     * Runs [task] on the worker scheduler (it waits for the requests, which run on the io one); its
     * error goes to [onError].
     */
    private fun run(task: () -> Unit, onError: (Throwable) -> Unit) {
        disposables += Singles.subscribeOnObserveOn(Schedulers.worker(), TaskSubscriber { -> task() }, Schedulers.worker())
            .subscribe({ onError(it) }, { })
    }

    private fun coupons(): List<CouponSelection> {
        val discount = discount ?: return emptyList()
        val selected = discount.optJSONArray("selectedCoupons")?.let { ids -> (0 until ids.length()).map { ids.getString(it) } } ?: emptyList()
        val coupons = discount.optJSONArray("coupons") ?: return emptyList()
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
        val withdraw = bonuses.optInt("withdrawCount")
        val accumulate = bonuses.optInt("accumulateCount")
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

    private fun format(amount: Long): String {
        val currency = purchase?.currency?.value
        val units = if (amount % 100 == 0L) (amount / 100).toString() else String.format(Locale.ROOT, "%d.%02d", amount / 100, amount % 100)
        return "$units ${if (currency == "RUB") "₽" else currency}"
    }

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

    /** Sends a new choice; while it runs the changed cell shows its loading state, after a failure the last answer again. */
    private fun choose(coupons: List<String>, loading: () -> Unit) {
        loading()
        run({
            discount = sendDiscount(coupons, if (bonusesWanted) 1 else if (bonusesState() is BonusesHidden) 0 else 2)
            publishPrice()
        }) {
            error.value = it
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

    fun setActivePaymentMethod(item: PaymentMethodItem) {
        selectedMethod = item.method
        methods = methods.map { if (it is PaymentMethodItemActive) it.copy(checked = it.method == item.method) else it }
        publishPrice()
    }

    fun executePurchaseTypeCreation(type: PurchaseType) {
        events.tryEmit(type)
    }

    fun switchPaymentMethodListVisibility() {
        events.tryEmit(PurchaseCreationRoute.PAYMENT_METHODS)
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
        disposables.forEach { it.dispose() }
    }
}
