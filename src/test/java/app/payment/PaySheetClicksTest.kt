/*
 * Tests the older pay sheet's click handling on a real PaySheetFragment added to the pay container
 * of the sheet host. openSheet sets the static router, initializes the client, builds PayActivity
 * and takes router.currentFragment as the host. Each test then publishes a sheet state to the view
 * model and clicks views by id. Results show up in one of four places: the next sheet state, a
 * fragment opened by tag in the host's child manager, starts recorded by a replaced purchase
 * starter, or events collected from the view model on an unconfined scope.
 */
package app.payment

import android.os.Looper
import android.view.View
import app.hknmtta.obdscan.R
import app.tasks.TaskSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId

/** The older pay sheet's controls (PayClickListener) on its screen, in the sheet host. */
@RunWith(RobolectricTestRunner::class)
class PaySheetClicksTest {
    /**
     * Set as PaySheet.router before the activity is built, so the activity's host is afterwards
     * found as router.currentFragment.
     */
    private val router = PaymentRouter(RuntimeEnvironment.getApplication())
    private lateinit var host: HostFragment
    private lateinit var sheet: PaySheetFragment
    private val purchase = SheetPurchase(PurchaseId("pu1"), InvoiceId("in1"), ProductType.CONSUMABLE_PRODUCT)
    private val methods = SheetPaymentMethods(listOf(CardMethod, SberPayMethod), CardMethod, false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Clicks a view by id in the sheet's own view; requireView throws if the sheet has no view.
     */
    private fun click(id: Int) = sheet.requireView().findViewById<View>(id).performClick()

    /**
     * A getter, so each access reads the view model's current value.
     */
    private val viewModel get() = sheet.viewModel.value

    @Before
    fun openSheet() {
        PaySheet.router = router
        PayClientInit.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(PayActivity::class.java).setup()
        idle()
        host = router.currentFragment!!
        sheet = PaySheetFragment()
        // commitNow adds the sheet synchronously, so its view exists before any test body runs.
        host.childFragmentManager.beginTransaction().add(R.id.sdk_pay_pay_container, sheet).commitNow()
    }

    @After
    fun closeSheet() {
        PaySheet.router = null
        PayClient.instance = null
        ServiceLocator.instance = null
        PayClientBase.current = null
    }

    @Test
    fun arrowsOpenAndCloseTheMethodListAndTheDetails() {
        viewModel.sheetState.publish(ProductState(purchase, methods, PriceDetails(false)))
        click(R.id.sdk_pay_pay_sheet_change_payment_method)
        click(R.id.sdk_pay_pay_sheet_details_discount)
        // The method arrow expanded the list and the details arrow opened the price details, both
        // reflected in one new state.
        assertEquals(ProductState(purchase, methods.copy(expanded = true), PriceDetails(true)), viewModel.sheetState.current)

        // A second click on the details arrow closes them again.
        click(R.id.sdk_pay_pay_sheet_details_discount)
        assertEquals(PriceDetails(false), (viewModel.sheetState.current as ProductState).details)
    }

    @Test
    fun methodsAreLoadedKeepingTheChosenOne() {
        // The source answers at once with mobile and card offered, mobile passed as the last
        // argument.
        PayClient.instance.paymentMethods = PaymentMethodsSource { _ ->
            TaskSubscriber { -> PaymentMethodsContent(null, ru.rustore.sdk.pay.model.Price(100), null, listOf(MobilePaymentMethod, CardMethod), MobilePaymentMethod) }
        }
        viewModel.sheetState.publish(SubscriptionState(purchase, methods, false))
        click(R.id.sdk_pay_pay_sheet_payment_methods)
        // About half a second of idling and sleeping, so the loaded list can be published back on
        // the main looper.
        repeat(50) { idle(); Thread.sleep(10) }
        // The list comes from the source, but card, the earlier choice, stays chosen rather than
        // the source's mobile.
        assertEquals(SheetPaymentMethods(listOf(MobilePaymentMethod, CardMethod), CardMethod, false),
            (viewModel.sheetState.current as SubscriptionState).paymentMethods)
    }

    @Test
    fun payButtonStartsThePaymentWithTheChosenMethod() {
        val started = mutableListOf<Pair<PurchaseId, PaymentMethodKind>>()
        // Records each start as a (purchase id, method) pair.
        PayClient.instance.purchaseStarter = PurchaseStarter { id, method -> started += id to method; TaskSubscriber { -> Unit } }
        viewModel.sheetState.publish(PurchaseState(purchase, methods, PriceDetails(false)))
        click(R.id.sdk_pay_pay_sheet_pay_button)
        // The pay click starts pu1 with the chosen card.
        assertEquals(listOf(PurchaseId("pu1") to CardMethod), started)
    }

    @Test
    fun payAsksForTheConsentFirstWhenThePurchaseNeedsIt() {
        val started = mutableListOf<PurchaseId>()
        PayClient.instance.purchaseStarter = PurchaseStarter { id, _ -> started += id; TaskSubscriber { -> Unit } }
        // A purchase with consentRequirement 1 and consent NOT_REQUESTED opens the consent screen
        // instead of paying.
        val needsConsent = purchase.copy(consentRequirement = 1)
        viewModel.sheetState.publish(PurchaseState(needsConsent, methods.copy(consentStatus = ConsentStatus.NOT_REQUESTED), PriceDetails(false)))
        click(R.id.sdk_pay_pay_sheet_pay_button)
        idle()
        val consent = host.childFragmentManager.findFragmentByTag("PspConsentFragment") as PspConsentFragment
        assertEquals(ConsentStatus.NOT_REQUESTED, consent.requireArguments().getSerializable("consentStatus"))
        // No payment was started.
        assertEquals(emptyList<PurchaseId>(), started)
    }

    @Test
    fun promoCodeOpensTheDialogForThePurchase() {
        viewModel.sheetState.publish(PurchaseState(purchase, methods, PriceDetails(false)))
        click(R.id.sdk_pay_pay_sheet_promo_code)
        idle()
        val dialog = host.childFragmentManager.findFragmentByTag("PromoCodeFragment") as PromoCodeFragment
        // The promo code dialog, found by tag, receives the purchase's id in its arguments.
        assertEquals(PurchaseId("pu1"), dialog.requireArguments().getSerializable("purchaseId"))
    }

    @Test
    fun accountOpensOnlyForPurchasesAndSubscriptions() {
        val routes = mutableListOf<Any>()
        // The Unconfined dispatcher runs the collector on the calling thread, so events from the
        // clicks are appended before scope.cancel.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { viewModel.events.collect { routes += it } }
        viewModel.sheetState.publish(ProductState(purchase, methods, PriceDetails(false)))
        click(R.id.sdk_pay_pay_sheet_account)
        viewModel.sheetState.publish(SubscriptionState(purchase, methods, false))
        click(R.id.sdk_pay_pay_sheet_account)
        scope.cancel()
        // Only the click in the product state emitted PROFILE; the click in the subscription state
        // emitted nothing.
        assertEquals(listOf<Any>(PurchaseCreationRoute.PROFILE), routes)
    }

    @Test
    fun aFailedStepReachesTheSheet() {
        val shown = mutableListOf<Any>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { viewModel.events.collect { shown += it } }
        val error = IllegalStateException("step failed")
        // The dispatcher hands the error object itself to the view model's event flow.
        PaymentActionDispatcher(28, viewModel).invoke(error)
        scope.cancel()
        assertEquals(listOf<Any>(error), shown)
    }
}
