/*
 * Sizes the payment bottom sheet when its dialog appears. An insets listener on the sheet root
 * fills a shared top-inset holder, and the owning fragment's display metrics and orientation give
 * the size limits. The dialog's behavior then receives those limits, with no peek height and no
 * collapsed stop.
 */
package app.payment

import android.content.DialogInterface
import android.content.res.Configuration
import android.view.View
import app.hknmtta.obdscan.R
import kotlin.jvm.internal.Ref
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Configures the sheet dialog (bottom sheet) once it shows. */
class BottomSheetShowListener(val owner: HostFragment) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // Returns without changes when the dialog is not a BottomSheetDialog or has no root sheet view.
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        val panel = sheetDialog.findViewById<View>(R.id.sdk_pay_root_bottom_sheet) ?: return

        val insetTop = Ref.IntRef()
        val insetsListener = InsetsListener(insetTop, panel)
        panel.setOnApplyWindowInsetsListener(insetsListener)
        panel.requestApplyInsets()

        val metrics = owner.resources.displayMetrics
        // Example: a 2000 px screen height with a 100 px top inset gives (2000 - 100) * 0.9 = 1710
        // px. In landscape a 1000 px width is capped at 700 px; in portrait the full width is
        // kept.
        val availableHeight = (metrics.heightPixels - insetTop.element).toDouble()
        val screenWidth = metrics.widthPixels
        val config = owner.resources.configuration
        val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE

        val sheetHeight = (availableHeight * 0.9).toInt()
        val sheetWidth = if (isLandscape) (screenWidth * 0.7).toInt() else screenWidth

        sheetDialog.behavior.apply {
            peekHeight = 0
            isHideable = true
            maxWidth = sheetWidth
            maxHeight = sheetHeight
            state = 3
            skipCollapsed = true
        }
    }
}
