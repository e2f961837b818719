package app.payment;

import android.view.ViewGroup;

import app.hknmtta.obdscan.R;
import kotlin.jvm.functions.Function1;
import androidx.recyclerview.widget.RecyclerView;

public final class EripPaymentMethodViewHolder extends RecyclerView.ViewHolder {
    public final Function1 listener;

    public EripPaymentMethodViewHolder(ViewGroup parent, Function1 listener) {
        super(ViewUtils.inflate(parent, R.layout.sdk_pay_payment_method_erip_item));
        // A null listener throws here, once the ERIP item layout is inflated.
        listener.getClass();
        this.listener = listener;
    }
}
