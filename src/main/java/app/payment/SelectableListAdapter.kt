/*
 * Shows coupon rows and payment-method rows in one RecyclerView, fed through an AsyncListDiffer
 * whose current list drives the count, the view types and the binding. Each item's kind picks a
 * view type, the view type picks a holder, and binding fills the holder from the item. The
 * screen's handler receives whichever item the user chooses.
 */
package app.payment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hknmtta.obdscan.R
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import pay.CouponSelection

/**
 * The purchase screen's two lists: coupon rows (CouponSelection; the row's switch reports the
 * coupon) and payment-method rows (PaymentMethodItem; a tap on an active row reports it). The
 * screen hands in [listener] as the view model's handler of the one item type the list holds.
 */
class SelectableListAdapter(val listener: (Nothing) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The unchecked cast lets every holder call the handler with Any, so the list must only hold
     * items of the handler's parameter type, or the call fails at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private val onPick = listener as (Any) -> Unit

    /**
     * Rows count as the same item when their coupon ids, or their methods, are equal; a coupon and
     * a method row are never the same.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem is CouponSelection && newItem is CouponSelection -> oldItem.id == newItem.id
            oldItem is PaymentMethodItem && newItem is PaymentMethodItem -> oldItem.method == newItem.method
            else -> false
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    })

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int = when (val item = differ.currentList[position]) {
        is CouponSelection -> COUPON
        is PaymentMethodItem -> when (item.method) {
            // Card and default methods share one row layout, and saved-card and SberPay rows share
            // BOUND; any other item throws.
            CardPaymentMethod, DefaultPaymentMethod -> NEW_CARD
            SbpPaymentMethod -> SBP
            is SbpBankPaymentMethod -> SBP_BINDING
            EripPaymentMethod -> ERIP
            is SavedCardPaymentMethod, SberPayPaymentMethod -> BOUND
        }
        else -> throw IllegalStateException("Not a list item: $item")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        COUPON -> CouponViewHolder(
            parent,
            PaymentActionDispatcher(1, onPick, Function1::class.java, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, 29),
        )
        NEW_CARD -> NewCardViewHolder(parent, onPick)
        SBP -> SbpMethodViewHolder(parent, onPick)
        ERIP -> EripPaymentMethodViewHolder(parent, onPick)
        SBP_BINDING -> SbpBindingViewHolder(parent, onPick)
        else -> PspBindingPaymentMethodViewHolder(parent, onPick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.currentList[position]
        if (holder is CouponViewHolder) {
            val coupon = item as CouponSelection
            holder.nominal?.text = "–${coupon.nominal}"
            // The switch shows isSelected, and it also gets a new listener on each bind, so a
            // recycled holder reports the coupon it now shows.
            holder.switchView?.setChecked(coupon.isSelected)
            // The switch hands the coupon to the holder's listener (common.PaymentActionHandler kind 18).
            holder.switchView?.setListener { checked -> common.PaymentActionHandler(18, holder, coupon).invoke(checked) }
        } else {
            val method = item as PaymentMethodItem
            // Inactive rows are disabled and get a null click listener, so a recycled row cannot
            // keep the previous row's handler.
            holder.itemView.isSelected = method is PaymentMethodItemActive && method.checked
            holder.itemView.isEnabled = method is PaymentMethodItemActive
            holder.itemView.setOnClickListener(if (method is PaymentMethodItemActive) View.OnClickListener { onPick(method) } else null)
            (method.method as? SbpBankPaymentMethod)?.let { (holder as SbpBindingViewHolder).bind(it.binding) }
            // Only saved-card and SberPay rows get their name text set here; other rows keep the
            // layout's text.
            holder.itemView.findViewById<TextView>(R.id.sdk_pay_payment_method_name)?.let { name ->
                when (val kind = method.method) {
                    is SavedCardPaymentMethod -> name.text = kind.maskedNumber
                    SberPayPaymentMethod -> name.setText(R.string.sdk_pay_sber_pay)
                    else -> Unit
                }
            }
        }
    }

    private companion object {
        const val COUPON = 0
        const val NEW_CARD = 1
        const val SBP = 2
        const val ERIP = 3
        const val BOUND = 4
        const val SBP_BINDING = 5
    }
}
