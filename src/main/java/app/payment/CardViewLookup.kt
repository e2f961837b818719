/*
 * Looks up one of three views in a card list item on each call: kind 0 returns the bank icon, kind
 * 1 the card number text, and any other kind the payment-system icon.
 */
package app.payment

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import app.hknmtta.obdscan.R

class CardViewLookup(
    val holder: RecyclerView.ViewHolder,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> holder.itemView.findViewById<ImageView>(R.id.sdk_pay_card_bank_icon)
        1 -> holder.itemView.findViewById<TextView>(R.id.sdk_pay_card_number)
        else -> holder.itemView.findViewById<ImageView>(R.id.sdk_pay_card_payment_system)
    }
}
