package app.payment;

import android.view.ViewGroup;

import functions.ValueInvokable;
import lazyvalue.LazyValue;
import listing.ItemHolder;

import app.hknmtta.obdscan.R;

public final class SbpBindingViewHolder extends ItemHolder {
    public final LazyValue lazyFirst;
    public final LazyValue lazySecond;
    public final ValueInvokable onItemClick;

    public SbpBindingViewHolder(ViewGroup viewGroup, ValueInvokable onItemClick) {
        super(ViewUtils.inflate(viewGroup, R.layout.sdk_pay_payment_method_sbp_binding_item));
        // The layout is already inflated by super before a null callback is rejected here.
        onItemClick.getClass();
        this.onItemClick = onItemClick;
        // ViewLookup is created with tags 0 and 1, and each is held in its own LazyValue.
        ViewLookup firstLookup = new ViewLookup(this, 0);
        this.lazyFirst = new LazyValue(firstLookup);
        ViewLookup secondLookup = new ViewLookup(this, 1);
        this.lazySecond = new LazyValue(secondLookup);
    }
}
