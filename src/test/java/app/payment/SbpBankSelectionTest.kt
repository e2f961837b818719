/*
 * Runs the SBP bank selection screen inside a Robolectric PayActivity against TestPayBackend,
 * whose routes and queued answers the tests fill in. The first test loads two banks, checks the
 * layout and then picks a bank. It checks the payment request, the launch of that bank's app and
 * the status polling until the purchase is completed. The second test picks a bank with no
 * installed app and checks the error reported for the purchase. Network work runs off the main
 * thread, so results are awaited by polling that idles the main looper between sleeps.
 */
package app.payment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.hknmtta.obdscan.R
import config.ConsoleConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.rustore.sdk.pay.model.ConsoleApplicationId
import ru.rustore.sdk.pay.model.PackageName
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.Url

/** The SBP flow's bank selection in the pay sheet host, against a local pay backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-port-mdpi")
class SbpBankSelectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = TestPayBackend()

    @After
    fun tearDown() {
        backend.stop()
        PayClient.instance = null
        ServiceLocator.instance = null
        PayClientBase.current = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tries up to 500 times with 10 ms sleeps, about 5 seconds in all. It idles the main looper
     * before each check so that posted UI updates are visible, and throws AssertionError if the
     * condition never holds.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun bankListLoadsAndShowsEachBank() {
        // The client is initialised before the activity is built, so the sheet finds a client.
        PayClientInit.init(app)
        // Each bank carries a package name and a schema; the schema is later used to open its app.
        backend.routes["/api/v1/bank"] = """{"body":[{"name":"Bank One","logoUrl":"https://img/b1","packageName":"org.bank.one","schema":"bankone"},
            {"name":"Bank Two","logoUrl":"https://img/b2","packageName":"org.bank.two","schema":"banktwo"}]}"""
        val activity = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        val screen = BankSelectionFragment()
        // The screen is added into the sheet's pay container of the activity's host fragment,
        // under the tag BankSelectionFragment.
        activity.host!!.childFragmentManager.beginTransaction().add(R.id.sdk_pay_pay_container, screen, "BankSelectionFragment").commit()
        // The list container becomes visible only once the bank list has loaded.
        await { screen.listContainer!!.visibility == View.VISIBLE }
        assertEquals(listOf(false, true), listOf(screen.progressView!!.isShown, screen.headerView!!.isShown))
        // The header stands above the banks, not over them.
        val root = screen.requireView()
        // 400 px exactly matches the w400dp qualifier at mdpi, where one dp is one pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 400, root.measuredHeight)
        assertTrue(screen.headerView!!.bottom <= screen.listContainer!!.top)
        val list = screen.bankList!!
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        // Laying out the list makes RecyclerView bind its rows, so position 1 has a view holder.
        list.layout(0, 0, 400, 800)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Bank Two", second.findViewById<TextView>(R.id.sdk_pay_sbp_item_bank_name).text.toString())

        // A picked bank gets the active purchase's SBP payment, whose page opens in that bank's app.
        PayClient.instance!!.activePurchaseRepository.value.sessionController.state.value = PurchaseId("p-1")
        backend.routes["/v1/monetization/api/purchase/p-1/payment"] =
            """{"body":{"purchaseId":"p-1","invoiceId":"i-1","purchaseType":"ONE_STEP","paymentUrl":"https://qr.example/pay/1"}}"""
        val bankIntent = Intent(Intent.ACTION_VIEW, Uri.parse("banktwo://qr.example/pay/1"))
        // Registering an activity of org.bank.two for that intent makes the package manager find
        // the bank's app.
        shadowOf(app.packageManager).addResolveInfoForIntent(bankIntent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.bank.two"; name = "org.bank.two.Pay" }
        })
        val status = { s: String -> 200 to """{"body":{"purchaseId":"p-1","productId":"coins","invoiceId":"i-1","purchaseType":"ONE_STEP",
            "purchaseStatus":"$s","productType":"CONSUMABLE","description":"d","amount":100,"amountLabel":"1","currency":"RUB"}}""" }
        // Status requests are answered first with PROCESSING, then with PAID.
        backend.answers["/api/v1/purchases/p-1"] = ArrayDeque(listOf(status("PROCESSING"), status("PAID")))
        second.performClick()
        var started: Intent? = null
        // nextStartedActivity removes what it returns, so the loop keeps the first activity found.
        await { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(bankIntent.data, started!!.data)
        assertTrue(backend.requests.contains("""POST /v1/monetization/api/purchase/p-1/payment {"paymentMethodType":"SBP"}"""))
        assertEquals(PurchaseId("p-1"), PayClient.instance!!.sbpBindingInteractor.value.purchaseIdStore.purchaseIds.last)
        // The purchase left pending in the bank app is awaited until its status is final.
        val results = PayClient.instance!!.paymentResultRepository.value
        // Right after the bank app opens, the purchase is still awaited.
        assertEquals(AwaitingPurchase(PurchaseId("p-1")), results.result)
        await { results.result is PaymentCompleted }
        assertEquals(PaymentCompleted(PurchaseId("p-1")), results.result)
    }

    @Test
    fun bankWithoutAnAppIsReported() {
        // Here the client is built directly with an empty console config, without PayClientInit.
        PayClient.instance = PayClient(app, ConsoleApplicationId("obdscan"), ConsoleConfig(mapOf<String, String>()))
        PayClient.instance!!.activePurchaseRepository.value.sessionController.state.value = PurchaseId("p-1")
        backend.routes["/v1/monetization/api/purchase/p-1/payment"] =
            """{"body":{"purchaseId":"p-1","invoiceId":"i-1","purchaseType":"ONE_STEP","paymentUrl":"https://qr.example/pay/1"}}"""
        // The view model is used without any screen or activity.
        val model = BankSelectionViewModel()
        // No app is registered for Bank One's package and schema.
        model.selectBank(BankAppItem(BankName("Bank One"), Url("https://img/b1"), PackageName("org.bank.one"), BankSchema("bankone")))
        val errors = PayClient.instance!!.errorReporter.value.errorEvents
        await { errors.last != null }
        // It is the purchase's error, which the sheet host shows on the result screen.
        val error = errors.last as PaymentErrorInfo
        assertEquals(PurchaseId("p-1"), error.purchaseId)
        assertEquals("Bank app Bank One not found for scheme bankone", (error.throwable as BankAppNotFoundException).message)
        // No activity is started for a bank without an app.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
