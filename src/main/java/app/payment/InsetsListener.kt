/*
 * Passes each window insets callback, with the shared int ref and the held view, to applyInsets
 * and returns the insets unchanged.
 */
package app.payment

import android.view.View
import android.view.WindowInsets

class InsetsListener(val insetsState: kotlin.jvm.internal.Ref.IntRef, val view: View) : android.view.View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View?, insets: WindowInsets?): WindowInsets? {
        ViewUtilsKt.applyInsets(insetsState, this.view, view, insets)
        return insets
    }
}
