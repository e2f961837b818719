package app.payment

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Touches on a pay web view scroll the page, not the bottom sheet around it. */
class TouchListener(val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
