/*
 * RecyclerView holder for one row inflated from sdk_pay_payment_method_sbp_binding_item. It keeps
 * an item-click function and two lazily built ViewLookup values.
 */
package app.payment;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.recyclerview.widget.RecyclerView;

import app.hknmtta.obdscan.R;

public final class SbpBindingViewHolder extends RecyclerView.ViewHolder {
    public final Lazy lazyFirst;
    public final Lazy lazySecond;
    public final Function1 onItemClick;

    public SbpBindingViewHolder(ViewGroup viewGroup, Function1 onItemClick) {
        super(ViewUtils.inflate(viewGroup, R.layout.sdk_pay_payment_method_sbp_binding_item));
        // Java requires super() to come first, so the layout is inflated before a null callback is
        // rejected.
        onItemClick.getClass();
        this.onItemClick = onItemClick;
        // ViewLookup is created with tags 0 and 1, and each is held in its own Lazy.
        ViewLookup firstLookup = new ViewLookup(this, 0);
        // LazyKt.lazy defers each lookup until its value is first read, then reuses that result.
        this.lazyFirst = LazyKt.lazy(firstLookup);
        ViewLookup secondLookup = new ViewLookup(this, 1);
        this.lazySecond = LazyKt.lazy(secondLookup);
    }
}
