/*
 * RecyclerView row holder for a saved card. It inflates the card layout and caches the bank logo,
 * card text, payment system logo and selection marker.
 */
package app.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.hknmtta.obdscan.R;

import androidx.recyclerview.widget.RecyclerView;

public final class SavedCardViewHolder extends RecyclerView.ViewHolder {

    public final FunctionRefInvoker listener;
    public final ImageView bankLogo;
    public final TextView cardInfo;
    public final ImageView paymentSystemLogo;
    public final ImageView selectionMarker;

    public SavedCardViewHolder(ViewGroup viewGroup, FunctionRefInvoker functionRefInvoker) {
        // Inflation goes through a static helper, so the listener's null check runs before super
        // gets the row view.
        super(inflate(viewGroup, functionRefInvoker));
        View view = this.itemView;
        this.listener = functionRefInvoker;
        // Views are looked up once per holder and reused each time the row is bound again; an id
        // missing from the layout yields null.
        this.bankLogo = (ImageView) view.findViewById(R.id.sdk_pay_bank_logo);
        this.cardInfo = (TextView) view.findViewById(R.id.sdk_pay_card_info);
        this.paymentSystemLogo = (ImageView) view.findViewById(R.id.sdk_pay_payment_system_logo);
        this.selectionMarker = (ImageView) view.findViewById(R.id.sdk_pay_selection_marker);
    }

    private static View inflate(ViewGroup viewGroup, FunctionRefInvoker functionRefInvoker) {
        functionRefInvoker.getClass();
        View view = ViewUtils.inflate(viewGroup, R.layout.sdk_pay_saved_card_item);
        return view;
    }
}
