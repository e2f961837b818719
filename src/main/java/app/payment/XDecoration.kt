package app.payment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing of the pay lists: [left] and [right] beside each row, [middle] between two rows. */
class XDecoration(val left: Int, val middle: Int, val right: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(left, if (position > 0) middle else 0, right, 0)
    }
}

/** SubscriptionUpdateFragment's name for the same spacing. */
typealias SpacingItemDecoration = XDecoration
