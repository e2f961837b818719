/*
 * Shows a purchase's payment methods in a RecyclerView. The view type picks a holder class for
 * each method kind, each bind sets the row's click to that holder's callback, and MethodRows swaps
 * the whole list and redraws it on each submit.
 */
package app.payment

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.hknmtta.obdscan.R
import androidx.recyclerview.widget.RecyclerView

/**
 * A payment-method list: the new-card row calls [onNewCard], the other rows [onSelect] with their
 * item; [differ] takes the rows.
 */
open class PaymentMethodsAdapter(val onNewCard: () -> Unit, val onSelect: (MethodListItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * MethodRows notifies this adapter, so it is built with it.
     */
    val differ = MethodRows(this)

    override fun getItemCount(): Int = differ.items.size

    /**
     * CardMethod and EripPaymentMethod are objects and match by equality; the other kinds are
     * classes, so they need is-checks. Type 3 takes saved cards, SberPay and the mobile kinds.
     */
    override fun getItemViewType(position: Int): Int = when (differ.items[position].method) {
        CardMethod -> 0
        EripPaymentMethod -> 1
        is SbpMethod, is SbpSubscriptionMethod -> 2
        is SbpBindingMethod -> 4
        else -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holders take an untyped callback, and the cast throws if one passes anything but a
        // MethodListItem.
        val select: (Any?) -> Unit = { onSelect(it as MethodListItem) }
        return when (viewType) {
            // The new-card row ignores its argument and calls onNewCard.
            0 -> NewCardViewHolder(parent) { _: Any? -> onNewCard() }
            1 -> EripPaymentMethodViewHolder(parent, select)
            2 -> SbpMethodViewHolder(parent, select)
            4 -> SbpBindingViewHolder(parent, select)
            else -> PspBindingPaymentMethodViewHolder(parent, select)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.items[position]
        // Each holder keeps its callback under its own name; the else branch casts, so a holder
        // type not made in onCreateViewHolder throws.
        val listener = when (holder) {
            is NewCardViewHolder -> holder.listener
            is EripPaymentMethodViewHolder -> holder.listener
            is SbpMethodViewHolder -> holder.listener
            is SbpBindingViewHolder -> holder.onItemClick
            else -> (holder as PspBindingPaymentMethodViewHolder).listener
        } as (Any?) -> Any?
        holder.itemView.isSelected = item.checked
        // Only layouts with this view get a label: a saved card shows its masked number (null
        // blanks it), SberPay its string, and the rest keep their layout text.
        holder.itemView.findViewById<TextView>(R.id.sdk_pay_payment_method_name)?.let { name ->
            when (val method = item.method) {
                is SavedCardMethod -> name.text = method.maskedNumber
                SberPayMethod -> name.setText(R.string.sdk_pay_sber_pay)
                else -> Unit
            }
        }
        (item.method as? SbpBindingMethod)?.let { (holder as SbpBindingViewHolder).bind(it.binding) }
        // The click passes the item bound now, so a recycled view always reports its current row.
        holder.itemView.setOnClickListener { listener(item) }
    }
}

/** A bound SBP account's row: its bank's icon and the binding's name. */
fun SbpBindingViewHolder.bind(binding: SbpBindingItem) {
    // lazyFirst and lazySecond are cast to the icon and name views; the marker drawable is passed
    // along with the icon URL.
    ImageLoading.load(lazyFirst.value as ImageView, binding.bankIcon.value, R.drawable.sdk_pay_marker, 0)
    (lazySecond.value as TextView).text = binding.bindingName.value
}

/** The rows of a payment-method list. */
class MethodRows(private val adapter: RecyclerView.Adapter<*>) {
    var items: List<MethodListItem> = emptyList()
        private set

    fun submit(list: List<MethodListItem>) {
        // Each submit rebinds every row with no diffing, so positions always match the new list.
        items = list
        adapter.notifyDataSetChanged()
    }
}

/** SubscriptionUpdateFragment's list: the new-card row is selected like the others. */
class PaymentMethodsBinder(onSelect: (MethodListItem) -> Unit) :
    PaymentMethodsAdapter({ onSelect(MethodListItem(CardMethod, false)) }, onSelect)
