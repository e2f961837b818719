package app.payment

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

/** The SBP flow's bank selection in the pay sheet host, against a local pay backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-port-mdpi")
class SbpBankSelectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = LocalPayBackend()

    @After
    fun tearDown() {
        backend.stop()
        PayClient.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
        PayClient.instance = PayClient(app, ConsoleApplicationId("obdscan"), ConsoleConfig(mapOf<String, String>()))
        backend.routes["/api/v1/bank"] = """{"body":[{"name":"Bank One","logoUrl":"https://img/b1","packageName":"org.bank.one","schema":"bankone"},
            {"name":"Bank Two","logoUrl":"https://img/b2","packageName":"org.bank.two","schema":"banktwo"}]}"""
        val activity = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        val screen = BankSelectionFragment()
        activity.host!!.childFragmentManager.beginTransaction().add(R.id.sdk_pay_pay_container, screen, "BankSelectionFragment").commit()
        idle()
        assertTrue(screen.progressView!!.isShown)

        await { screen.listContainer!!.visibility == View.VISIBLE }
        assertEquals(listOf(false, true), listOf(screen.progressView!!.isShown, screen.headerView!!.isShown))
        val list = screen.bankList!!
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 400, 800)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Bank Two", second.findViewById<TextView>(R.id.sdk_pay_sbp_item_bank_name).text.toString())
        second.performClick()
        assertEquals("org.bank.two", screen.viewModel.value.selectedBank!!.packageName.value)
    }
}
