/*
 * Checks the bottom-sheet host of PayActivity on a 400 by 800 dp portrait mdpi screen, and that
 * dismissing the sheet finishes the activity.
 */
package app.payment

import android.os.Looper
import android.view.View
import app.hknmtta.obdscan.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-port-mdpi")
class PayHostTest {

    /** The activity shows its sheet host: expanded, 90% of the screen height at most, full width. */
    @Test
    fun hostSheetOpensExpandedAndSized() {
        val activity = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        // Idled so the host's dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.host!!
        val dialog = host.dialog as BottomSheetDialog
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<View>(R.id.sdk_pay_pay_container))
        val behavior = dialog.behavior
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        assertTrue(behavior.skipCollapsed)
        // At mdpi one dp is one pixel, so full width is 400 and 90% of the 800 height is 720.
        assertEquals(400, behavior.maxWidth)
        assertEquals(720, behavior.maxHeight)

        host.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
