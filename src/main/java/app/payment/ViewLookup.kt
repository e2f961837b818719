package app.payment

import androidx.recyclerview.widget.RecyclerView

/** SbpBindingViewHolder's name for CardViewLookup. */
class ViewLookup(holder: RecyclerView.ViewHolder, kind: Int) : () -> Any? by CardViewLookup(holder, kind)
