package app.payment

import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref

/** Window-inset helpers of the pay sheet (called as ViewUtilsKt.applyInsets by InsetsListener). */
object ViewUtilsKt {

    /**
     * Records the top system-bar inset in [insetTop] and pads the bottom of [panel] by the
     * navigation-bar inset, so the sheet's content stays above the navigation bar.
     */
    @JvmStatic
    fun applyInsets(insetTop: Ref.IntRef, panel: View, view: View?, insets: WindowInsets?) {
        if (insets == null) return
        val compat = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
        insetTop.element = compat.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val bottom = compat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        panel.setPadding(panel.paddingLeft, panel.paddingTop, panel.paddingRight, bottom)
    }
}
