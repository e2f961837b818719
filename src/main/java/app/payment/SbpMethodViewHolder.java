package app.payment;

import android.view.ViewGroup;

import app.hknmtta.obdscan.R;

import kotlin.jvm.functions.Function1;
import androidx.recyclerview.widget.RecyclerView;

public final class SbpMethodViewHolder extends RecyclerView.ViewHolder {
    public final Function1 listener;

    public SbpMethodViewHolder(ViewGroup parent, Function1 listener) {
        super(ViewUtils.inflate(parent, R.layout.sdk_pay_payment_method_sbp_item));
        // The null check runs after inflation, so a null listener fails once the row view is
        // created.
        listener.getClass();
        this.listener = listener;
    }
}
