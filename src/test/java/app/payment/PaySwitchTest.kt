/*
 * Checks the coupon/bonus switch's click rule. An enabled switch reports the opposite of its
 * checked state to its listener and does not change that state itself, while a disabled switch
 * reports nothing.
 */
package app.payment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.rustore.sdk.pay.internal.presentation.ui.view.SdkPaySwitchView

@RunWith(RobolectricTestRunner::class)
class PaySwitchTest {

    /** The coupon/bonus switch asks its screen for the other state and keeps its own; disabled, it asks nothing. */
    @Test
    fun clickAsksForTheOtherStateAndDisabledSwitchIgnoresIt() {
        val switch = SdkPaySwitchView(RuntimeEnvironment.getApplication())
        val asked = mutableListOf<Boolean>()
        switch.setListener { asked += it }

        switch.performClick()
        switch.setChecked(true)
        switch.performClick()
        // Unchecked, the click asked for true; after setChecked(true) it asked for false, and
        // checked stayed true.
        assertEquals(listOf(true, false), asked)
        assertTrue(switch.checked)

        switch.isEnabled = false
        switch.performClick()
        // Disabled, the click adds nothing, so the count stays at 2.
        assertEquals(2, asked.size)
    }
}
