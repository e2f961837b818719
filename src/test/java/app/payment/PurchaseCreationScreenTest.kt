/*
 * Exercises PurchaseCreationFragment, the screen inside PurchaseSheet, against a TestPayBackend.
 * The backend is started before each test with the purchase pu1 and its product. Each test sets
 * the extras and discount answers it needs, opens PayActivity, points a router at its host and
 * asks it for the purchase sheet. It then drives the screen by clicks and by binding rows of its
 * lists by hand. Outcomes are read from the screen's views, the host's child fragments and the
 * backend's request log, whose entries hold the method, path and JSON body of each call. Teardown
 * stops the backend and clears the static holders.
 */
package app.payment

import android.content.pm.PackageInfo
import android.widget.TextView
import android.os.Looper
import android.view.View
import app.hknmtta.obdscan.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.results.AsyncResult
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SdkTheme

/** The purchase screen in the pay sheet host, fed by a local pay backend over TLS. */
@RunWith(RobolectricTestRunner::class)
class PurchaseCreationScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: TestPayBackend
    /**
     * Getters rather than values: backend is lateinit and set in startBackend, so these read it
     * only when used.
     */
    private val routes get() = backend.routes
    private val requests get() = backend.requests

    @Before
    fun startBackend() {
        backend = TestPayBackend()
        // A sandbox purchase with amount 9900 labelled 99 ₽; the first test expects the test-mode
        // marker and that label on screen.
        routes["/api/v1/purchases/pu1"] = """{"body":{"purchaseId":"pu1","productId":"p1","invoiceId":"in1","purchaseType":"ONE_STEP",
            "purchaseStatus":"INVOICE_CREATED","productType":"CONSUMABLE","description":"One scan","amount":9900,"amountLabel":"99 ₽","currency":"RUB",
            "sandbox":true,"quantity":1,"acknowledgementState":"PENDING"}}"""
        // The title and subtitle the first test expects, Scan and Full report, come from this
        // product list, not from the purchase's own description.
        routes["/public/v1/apps/obdscan/products/searches/active-products"] = """{"body":[{"productId":"p1","type":"CONSUMABLE",
            "amountLabel":"99 ₽","price":9900,"currency":"RUB","imageUrl":"https://img/p1","title":"Scan","description":"Full report"}]}"""
        PayClientInit.init(app)
    }

    /** The payment extras: card, SBP and a saved card, and the discount offer when given (amounts, coupon ids, bonus counts). */
    private fun extras(discount: String?) {
        // Five methods in a fixed order: 0 card, 1 SBP, 2 the card bound as b1, 3 ERIP, 4 the SBP
        // account bound as s1. The list positions picked in the tests follow this order. The
        // route's key has an empty countryCode, and the discount object is appended only when
        // given.
        routes["/v1/monetization/api/purchase/pu1/extras?theme=LIGHT&countryCode="] = """{"body":{"paymentMethods":
            {"availablePaymentMethods":[{"paymentMethod":"CARD"},{"paymentMethod":"SBP"},
            {"paymentMethod":"CARD","bindingInfo":{"bindingId":"b1","bankIcon":"https://img/bank","maskedNumber":"*1234","paymentSystemIcon":"https://img/ps"}},
            {"paymentMethod":"ERIP"},{"paymentMethod":"SBP","bindingInfo":{"bindingId":"s1","bankIcon":"https://img/bank",
            "paymentSystemIcon":"https://img/ps","bankName":"Sample Bank"}}]}${discount?.let { ""","discount":$it""" } ?: ""}}}"""
    }

    @After
    fun stopBackend() {
        backend.stop()
        PayClient.instance = null
        PayClientBase.current = null
        PaySheet.router = null
        PaySheet.request = null
    }

    /**
     * Kept so waitFor can attach the screen's current view model error to its failure.
     */
    private var lastScreen: PurchaseCreationFragment? = null
    private lateinit var host: HostFragment

    /** Opens the sheet host and, through the router, the purchase sheet with the purchase screen as its child. */
    private fun openScreen(): PurchaseCreationFragment {
        // The router is given PayActivity's own host as its current fragment directly.
        host = Robolectric.buildActivity(PayActivity::class.java).setup().get().host!!
        val router = PaymentRouter(app).apply { currentFragment = host }
        PaySheet.router = router
        router.openPurchaseSheet(PurchaseId("pu1"))
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is looked up by its class's simple name as tag and holds the purchase screen
        // as its single child fragment.
        val sheet = host.childFragmentManager.findFragmentByTag(PurchaseSheet::class.java.simpleName) as PurchaseSheet
        val screen = sheet.childFragmentManager.fragments.single() as PurchaseCreationFragment
        lastScreen = screen
        return screen
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 1000 rounds of 10 ms, about ten seconds. Unlike the other screen tests, this one
        // fails when the condition never holds, with the view model's error, if any, as the cause.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("the screen did not get there", lastScreen?.viewModel?.error?.value)
    }

    @Test
    fun screenShowsProductPriceAndPayButtonFromTheBackend() {
        extras(null)
        val screen = openScreen()
        // Both texts arrive with the backend's answers, so the test waits for them before reading
        // any view.
        waitFor { screen.price?.text?.isNotEmpty() == true && screen.productTitle?.text?.isNotEmpty() == true }

        assertEquals("Scan", screen.productTitle!!.text.toString())
        assertEquals("Full report", screen.productSubtitle!!.text.toString())
        assertEquals("99 ₽", screen.price!!.text.toString())
        // The marker shows for pu1, which the backend answers with sandbox true.
        assertEquals(View.VISIBLE, screen.testModeMarker!!.visibility)
        assertEquals(View.GONE, screen.progressIndicatorLayout!!.visibility)
        assertEquals(View.VISIBLE, screen.basicPurchaseButtonLayout!!.visibility)
        // The pay button's text is the backend's amountLabel after Pay.
        assertEquals("Pay 99 ₽", screen.purchaseButton!!.text.toString())
        assertEquals(View.GONE, screen.sbpPurchaseButton!!.visibility)
        // The backend has no discount offer for this purchase: neither coupons nor bonuses.
        assertEquals(View.GONE, screen.couponsCellLayout!!.visibility)
        assertEquals(View.GONE, screen.bonusesCellLayout!!.visibility)
        assertEquals(View.GONE, screen.rootDiscountLayout!!.visibility)
        // The loaded purchase is the sheet's active purchase, whose record the payment screens read.
        assertEquals(PurchaseId("pu1"), PayClient.instance!!.activePurchaseRepository.value.sessionController.state.value)
        assertEquals("Scan", PayClient.instance!!.productPurchaseStore.value.sessionController.productPurchase.value!!.productInfo.title.value)

        // The basic button pays with a new card: the backend creates the payment, whose page opens in the sheet.
        routes["/v1/monetization/api/purchase/pu1/payment"] = """{"body":{"purchaseId":"pu1","invoiceId":"in1",
            "paymentUrl":"https://pay/card","purchaseType":"ONE_STEP"}}"""
        // The payment route was set just above, after the screen had loaded; this click makes the
        // payment call.
        screen.purchaseButton!!.performClick()
        waitFor { host.childFragmentManager.fragments.any { it is PurchaseWithNewCardFragment } }
        val page = host.childFragmentManager.fragments.filterIsInstance<PurchaseWithNewCardFragment>().single()
        assertEquals("https://pay/card", page.requireArguments().getString("paymentUrl"))
        // The page shows in the host's sheet: the purchase sheet above it is hidden while it is there.
        val sheet = host.childFragmentManager.findFragmentByTag(PurchaseSheet::class.java.simpleName) as PurchaseSheet
        // The sheet's window is hidden by making its decor view GONE rather than by dismissing the
        // dialog, so it can show again after the pop.
        assertEquals(View.GONE, sheet.dialog!!.window!!.decorView.visibility)
        // Back from the page shows the purchase sheet again.
        host.childFragmentManager.popBackStack()
        waitFor { host.childFragmentManager.fragments.none { it is PurchaseWithNewCardFragment } }
        assertTrue(sheet.dialog!!.isShowing)
        // The last request is the payment POST; substringAfter("payment ") cuts the path ending in
        // /payment plus the space, leaving its JSON body.
        assertEquals("CARD", JSONObject(requests.last().substringAfter("payment ")).getString("paymentMethodType"))

        // The method block opens the payment methods screen for the purchase.
        screen.paymentMethodBlock!!.performClick()
        waitFor { host.childFragmentManager.findFragmentByTag("PaymentMethodsFragment") is PaymentMethodsFragment }

        // Picking SBP in the method list swaps the basic button for the SBP one.
        val methods = screen.paymentMethods!!
        // The view holder is made and bound by hand at position 1, the SBP entry in the extras
        // order, and its click picks that method.
        val sbp = methods.adapter!!.createViewHolder(methods, methods.adapter!!.getItemViewType(1))
        methods.adapter!!.bindViewHolder(sbp, 1)
        sbp.itemView.performClick()
        waitFor { screen.sbpPurchaseButton!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.basicPurchaseButtonLayout!!.visibility)
        // The SBP button shows the same 99 ₽ price, under its own view.
        assertEquals("Pay 99 ₽", screen.sbpPurchaseButtonPrice!!.text.toString())
        // The SBP button opens the bank list in the pay sheet.
        screen.sbpPurchaseButton!!.performClick()
        waitFor { host.childFragmentManager.findFragmentByTag("BankSelectionFragment") is BankSelectionFragment }

        // With the saved card the basic button opens the saved-card payment for that card.
        val saved = methods.adapter!!.createViewHolder(methods, methods.adapter!!.getItemViewType(2))
        // Position 2 is the card bound as b1. Its row shows the masked number, and the basic
        // button then opens the saved-card screen with b1 under bindingIdKey.
        methods.adapter!!.bindViewHolder(saved, 2)
        assertEquals("*1234", saved.itemView.findViewById<TextView>(R.id.sdk_pay_payment_method_name).text.toString())
        saved.itemView.performClick()
        waitFor { screen.basicPurchaseButtonLayout!!.visibility == View.VISIBLE }
        screen.purchaseButton!!.performClick()
        waitFor { host.childFragmentManager.fragments.any { it is PurchaseWithSavedCardFragment } }
        val card = host.childFragmentManager.fragments.filterIsInstance<PurchaseWithSavedCardFragment>().single()
        assertEquals("b1", card.requireArguments().getString("bindingIdKey"))

        // The bound SBP account's row shows its bank; chosen, the SBP button pays with that binding.
        val bound = methods.adapter!!.createViewHolder(methods, methods.adapter!!.getItemViewType(4))
        // Position 4 is the SBP account bound as s1; its row shows the bank name in the view with
        // the card-number id.
        methods.adapter!!.bindViewHolder(bound, 4)
        assertEquals("Sample Bank", bound.itemView.findViewById<TextView>(R.id.sdk_pay_card_number).text.toString())
        bound.itemView.performClick()
        waitFor { screen.sbpPurchaseButton!!.visibility == View.VISIBLE }

        // The ERIP button starts the ERIP payment at the backend.
        val erip = methods.adapter!!.createViewHolder(methods, methods.adapter!!.getItemViewType(3))
        // Position 3 is ERIP; the test ends once a payment request with exactly the ERIP body has
        // been logged.
        methods.adapter!!.bindViewHolder(erip, 3)
        erip.itemView.performClick()
        waitFor { screen.eripPurchaseButton!!.visibility == View.VISIBLE }
        screen.eripPurchaseButton!!.performClick()
        waitFor { requests.any { it.endsWith("""payment {"paymentMethodType":"ERIP"}""") } }
    }

    @Test
    fun couponAndBonusSwitchesFollowTheBackendsAnswers() {
        // discount(total, coupon, bonuses, selected, state) builds one discount answer with
        // totalDiscount = coupon + bonuses. For example, discount(9800, 0, 100, "", "WITHDRAWAL")
        // gives totalDiscount 100 and no selected coupon.
        fun discount(total: Int, coupon: Int, bonuses: Int, selected: String, state: String) = """{"body":{"originalPrice":9900,"totalPrice":$total,
            "totalDiscount":${coupon + bonuses},"couponDiscount":$coupon,"bonusesDiscount":$bonuses,"coupons":["c1"],
            "couponItems":[{"id":"c1","nominal":10,"color":"SAPPHIRE"}],"selectedCoupons":[$selected],
            "bonuses":{"state":"$state","totalCount":500,"availableWithdrawalCount":100,"accumulateAmount":12}}}"""
        // Three answers in order: the first load (9900, ACCRUAL), the bonus switch (9800,
        // WITHDRAWAL) and the coupon choice (8900 with c1, COUPON_MAX_DISCOUNT).
        backend.answers["/v1/monetization/api/purchase/pu1/discount"] = ArrayDeque(listOf(
            discount(9900, 0, 0, "", "ACCRUAL"), discount(9800, 0, 100, "", "WITHDRAWAL"), discount(8900, 1000, 0, "\"c1\"", "COUPON_MAX_DISCOUNT")).map { 200 to it })
        // The extras' discount has no bonus state. The screen's first discount PUT carries no
        // bonuses object and gets the ACCRUAL answer.
        extras("""{"originalPrice":9900,"totalPrice":9900,"totalDiscount":0,"coupons":["c1"],
            "bonuses":{"totalCount":500,"availableWithdrawalCount":100,"accumulateAmount":12}}""")
        val screen = openScreen()
        waitFor { screen.bonusesTotalCount?.text?.isNotEmpty() == true }

        // Bonuses not spent: the switch is off, the counts and the accrual are shown; one coupon to choose.
        assertTrue(!screen.bonusesSwitcher!!.checked)
        assertEquals("Bonuses: 500", screen.bonusesTotalCount!!.text.toString())
        assertEquals("+12", screen.bonusesAccumulateCount!!.text.toString())
        assertEquals("1", screen.couponsCount!!.text.toString())
        assertEquals(View.GONE, screen.selectedCouponNominalLayout!!.visibility)

        screen.bonusesSwitcher!!.performClick()
        waitFor { screen.bonusesSwitcher!!.checked }
        // Prices are in hundredths: totalPrice 9800 shows as 98 ₽, and bonusesDiscount 100 as –1
        // ₽.
        assertEquals("98 ₽", screen.price!!.text.toString())
        assertEquals("–1 ₽", screen.bonusesDiscount!!.text.toString())
        assertEquals(View.GONE, screen.bonusesStatusText!!.visibility)

        // The coupon row's switch applies the coupon; the coupon now gives the largest discount, so the
        // bonuses the user asked for are refused and their text is marked.
        val list = screen.couponList!!
        val row = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(0)) as CouponViewHolder
        list.adapter!!.bindViewHolder(row, 0)
        row.switchView.performClick()
        waitFor { screen.selectedCouponNominalLayout?.visibility == View.VISIBLE }
        // The coupon's nominal 10 shows as –10, and totalPrice 8900 as 89 ₽.
        assertEquals("–10", screen.selectedCouponNominal!!.text.toString())
        assertEquals(View.GONE, screen.couponsCount!!.visibility)
        assertEquals("89 ₽", screen.price!!.text.toString())
        assertEquals(View.GONE, screen.progressIndicatorLayout!!.visibility)
        assertEquals(View.VISIBLE, screen.bonusesStatusText!!.visibility)
        // The switch stays on although the backend answered COUPON_MAX_DISCOUNT; only the status
        // text and its colour change.
        assertTrue(screen.bonusesSwitcher!!.checked)
        // The expected colour is the theme's sdk_pay_text_negative attribute, with the light
        // colour as fallback.
        val negative = ViewUtils.resolveThemeColor(screen.requireContext(), R.attr.sdk_pay_text_negative, R.color.sdk_pay_text_negative_light)
        assertEquals(app.getColor(negative), screen.bonusesStatusText!!.currentTextColor)

        val sent = requests.filter { it.startsWith("PUT") }.map { JSONObject(it.substringAfter("discount ")) }
        // A request with no bonuses object is mapped to {}, so the three PUTs compare as one list:
        // none, then WITHDRAWAL twice.
        assertEquals(listOf("{}", """{"state":"WITHDRAWAL"}""", """{"state":"WITHDRAWAL"}"""), sent.map { it.optJSONObject("bonuses")?.toString() ?: "{}" })
        assertEquals("""["c1"]""", sent.last().getJSONArray("selectedCoupons").toString())
    }

    @Test
    fun sberPayWithBonusesButNoCouponsPaysWithItsOwnButton() {
        // With the bank's package installed, the SBER_PAY method is kept in the list.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.sberbankmobile" })
        val discount = """{"originalPrice":9900,"totalPrice":9900,"totalDiscount":0,"coupons":[],
            "bonuses":{"state":"ACCRUAL","totalCount":500,"availableWithdrawalCount":100,"accumulateAmount":12}}"""
        // The same discount object answers the discount route and sits in the extras: bonuses with
        // state ACCRUAL and an empty coupon list.
        routes["/v1/monetization/api/purchase/pu1/discount"] = """{"body":$discount}"""
        routes["/v1/monetization/api/purchase/pu1/extras?theme=LIGHT&countryCode="] = """{"body":{"paymentMethods":
            {"availablePaymentMethods":[{"paymentMethod":"CARD"},{"paymentMethod":"SBER_PAY"}]},"discount":$discount}}"""
        val screen = openScreen()
        waitFor { screen.bonusesTotalCount?.text?.isNotEmpty() == true }

        val methods = screen.paymentMethods!!
        // Position 1 is SBER_PAY, the second method in this test's extras.
        val sberPay = methods.adapter!!.createViewHolder(methods, methods.adapter!!.getItemViewType(1))
        methods.adapter!!.bindViewHolder(sberPay, 1)
        sberPay.itemView.performClick()
        waitFor { screen.sberPayPurchaseButton!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.basicPurchaseButtonLayout!!.visibility)
    }

    @Test
    fun aCouponChoiceKeepsTheBonusesTheBackendSpends() {
        // Both answers spend 100 in bonuses (WITHDRAWAL); only the second has c1 selected.
        backend.answers["/v1/monetization/api/purchase/pu1/discount"] = ArrayDeque(listOf("", "\"c1\"").map { selected ->
            200 to """{"body":{"originalPrice":9900,"totalPrice":9800,"totalDiscount":100,"couponDiscount":0,"bonusesDiscount":100,
            "coupons":["c1"],"couponItems":[{"id":"c1","nominal":10,"color":"SAPPHIRE"}],"selectedCoupons":[$selected],
            "bonuses":{"state":"WITHDRAWAL","totalCount":500,"availableWithdrawalCount":100,"accumulateAmount":12}}}""" })
        extras("""{"originalPrice":9900,"totalPrice":9900,"totalDiscount":0,"coupons":["c1"],
            "bonuses":{"totalCount":500,"availableWithdrawalCount":100,"accumulateAmount":12}}""")
        val screen = openScreen()
        // The switch turns on from the first discount answer alone, with no click.
        waitFor { screen.bonusesSwitcher?.checked == true }

        // The backend spends the bonuses from its first answer: choosing a coupon asks to go on spending them.
        val list = screen.couponList!!
        val row = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(0)) as CouponViewHolder
        list.adapter!!.bindViewHolder(row, 0)
        row.switchView.performClick()
        // Two PUTs: the first load and the coupon choice.
        waitFor { requests.count { it.startsWith("PUT") } == 2 }
        val sent = JSONObject(requests.last { it.startsWith("PUT") }.substringAfter("discount "))
        assertEquals("""{"state":"WITHDRAWAL"}""", sent.optJSONObject("bonuses")?.toString())
    }

    @Test
    fun aPurchaseWhoseMethodsCannotBeLoadedEndsAsAFailure() {
        // The purchase call's sheet creates the purchase; the backend has no payment extras for it (404).
        routes["/api/v1/purchases"] = """{"body":{"purchaseId":"pu1"}}"""
        // The request is registered in PaySheet.request before PayActivity is built; unlike the
        // other tests, no router call opens the purchase sheet here.
        val request = PaySheetRequest(ProductPurchaseParams(ProductId("p1"), null, null, null, null, null), OneStepMode.INSTANCE, SdkTheme.LIGHT,
            AsyncResult(), PayClient.instance!!.crashReporter.value).also { PaySheet.request = it }
        PaySheet.router = PaymentRouter(app)
        Robolectric.buildActivity(PayActivity::class.java).setup()
        // The sheet host shows the failure on the result screen, whose result the purchase call gets.
        waitFor { request.result != null }
        assertEquals(PurchaseId("pu1"), (request.result as PurchaseFailure).purchaseId)
    }
}
