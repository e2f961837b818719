package app.payment

import androidx.recyclerview.widget.RecyclerView

/** The row holder CardViewLookup looks its views up in: any method-list row. */
typealias CardViewHolder = RecyclerView.ViewHolder

/** SbpBindingViewHolder's name for CardViewLookup. */
class ViewLookup(holder: RecyclerView.ViewHolder, kind: Int) : () -> Any? by CardViewLookup(holder, kind)
