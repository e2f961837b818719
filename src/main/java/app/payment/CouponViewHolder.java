/*
 * RecyclerView row holder for a coupon item. It inflates the coupon layout, caches the icon, text,
 * switch and container views for later binding, and keeps the dispatcher as its listener.
 */
package app.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.hknmtta.obdscan.R;

import androidx.recyclerview.widget.RecyclerView;

import ru.rustore.sdk.pay.internal.presentation.ui.view.SdkPaySwitchView;

public final class CouponViewHolder extends RecyclerView.ViewHolder {
    public final PaymentActionDispatcher listener;
    public final View iconBg;
    public final ImageView icon;
    public final TextView nominal;
    public final TextView interval;
    public final TextView firstPurchase;
    public final SdkPaySwitchView switchView;
    public final View container;

    public CouponViewHolder(ViewGroup viewGroup, PaymentActionDispatcher paymentActionDispatcher) {
        // Inflation runs in a static helper because super must be called first, and this lets the
        // dispatcher's null check run before any inflation.
        super(inflate(viewGroup, paymentActionDispatcher));
        View view = this.itemView;
        this.listener = paymentActionDispatcher;
        // Each lookup runs once per holder, so rebinding reuses the cached views; findViewById
        // returns null for an id that is absent from the layout.
        this.iconBg = view.findViewById(R.id.sdk_pay_coupon_icon_bg);
        this.icon = (ImageView) view.findViewById(R.id.sdk_pay_coupon_icon);
        this.nominal = (TextView) view.findViewById(R.id.sdk_pay_coupon_item_nominal);
        this.interval = (TextView) view.findViewById(R.id.sdk_pay_coupon_item_interval);
        this.firstPurchase = (TextView) view.findViewById(R.id.sdk_pay_coupon_item_first_purchase);
        this.switchView = (SdkPaySwitchView) view.findViewById(R.id.sdk_pay_coupon_item_switch);
        this.container = view.findViewById(R.id.sdk_pay_coupon_item_container);
    }

    private static View inflate(ViewGroup viewGroup, PaymentActionDispatcher paymentActionDispatcher) {
        // A null dispatcher throws NullPointerException here, before any view is created.
        paymentActionDispatcher.getClass();
        View view = ViewUtils.inflate(viewGroup, R.layout.sdk_pay_coupon_item);
        return view;
    }
}
