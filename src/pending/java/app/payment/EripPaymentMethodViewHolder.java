package app.payment;

import android.view.ViewGroup;

import app.hknmtta.obdscan.R;
import listeners.ItemClickListener;
import recycler.ItemViewHolder;

public final class EripPaymentMethodViewHolder extends ItemViewHolder {
    public final ItemClickListener listener;

    public EripPaymentMethodViewHolder(ViewGroup parent, ItemClickListener listener) {
        // A null listener throws here, before the ERIP item layout is inflated.
        listener.getClass();
        super(ViewUtils.inflate(parent, R.layout.sdk_pay_payment_method_erip_item));
        this.listener = listener;
    }
}
