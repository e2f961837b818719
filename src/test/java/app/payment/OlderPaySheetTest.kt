/*
 * Starts the bonus step's delayed request with a compact sheet and its resolved withdraw state.
 * The presenter is expected to show the resolved state at once, then return to the original sheet
 * after the main looper runs the delay.
 */
package app.payment

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older pay sheet's bonus step (PurchaseFlowController) through its presenter (PaySheetDispatcher). */
@RunWith(RobolectricTestRunner::class)
class OlderPaySheetTest {
    private val presenter = PaySheetPresenter(ApplicationStateStore())

    /**
     * Idles up to 150 times, 20 ms apart (about 3 s), returning as soon as done holds; it never
     * fails by itself.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun resolvedBonusStateIsShownForASecond() {
        val sheet = CompactSheetState(MinPrice(5, false, false))
        PurchaseFlowController.startDelayedRequest(sheet, PurchaseFlowController.toResolvedState(sheet.withdrawState),
            PaySheetDispatcher(presenter, 0), PaySheetDispatcher(presenter, 3))
        // Resolving turns MinPrice(5, false, false) into MinPrice(5, true, true) in the shown
        // state.
        assertEquals(MinPrice(5, true, true), (presenter.state.current as CompactSheetState).withdrawState)

        idleUntil { presenter.state.current === sheet }
        assertSame(sheet, presenter.state.current)
        assertTrue(presenter.items.size == 1)
    }
}
