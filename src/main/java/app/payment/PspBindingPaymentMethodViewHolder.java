package app.payment;

import android.view.ViewGroup;

import app.hknmtta.obdscan.R;
import kotlin.jvm.functions.Function1;
import androidx.recyclerview.widget.RecyclerView;

public final class PspBindingPaymentMethodViewHolder extends RecyclerView.ViewHolder {
    public final Function1 listener;

    public PspBindingPaymentMethodViewHolder(ViewGroup parent, Function1 listener) {
        super(ViewUtils.inflate(parent, R.layout.sdk_pay_payment_method_psp_binding_item));
        // A null listener throws here, once the PSP binding item layout is inflated.
        listener.getClass();
        this.listener = listener;
    }
}
