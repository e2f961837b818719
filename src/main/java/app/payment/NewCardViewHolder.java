/*
 * RecyclerView row holder that inflates the new-card payment method layout into its parent and
 * keeps the supplied listener alongside the row.
 */
package app.payment;

import android.view.ViewGroup;

import app.hknmtta.obdscan.R;

import kotlin.jvm.functions.Function1;

import androidx.recyclerview.widget.RecyclerView;

public final class NewCardViewHolder extends RecyclerView.ViewHolder {

    public final Function1 listener;

    public NewCardViewHolder(ViewGroup viewGroup, Function1 listener) {
        super(ViewUtils.inflate(viewGroup, R.layout.sdk_pay_payment_method_new_card_item));
        this.listener = listener;
    }
}
