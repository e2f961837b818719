/*
 * RecyclerView row holder for an SBP binding. It inflates the SBP item layout and looks up the
 * divider, content layout and selection marker once, keeping them next to the row listener.
 */
package app.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.hknmtta.obdscan.R;

import androidx.recyclerview.widget.RecyclerView;

public final class SbpItemViewHolder extends RecyclerView.ViewHolder {

    public final kotlin.jvm.functions.Function1 listener;

    public final FrameLayout divider;

    public final LinearLayout contentLayout;

    public final ImageView selectionMarker;

    public SbpItemViewHolder(ViewGroup parent, kotlin.jvm.functions.Function1 listener) {
        super(inflate(parent));
        View view = this.itemView;
        this.listener = listener;
        // findViewById returns null if the layout lacks the id, which would leave that field null.
        this.divider = (FrameLayout) view.findViewById(R.id.sdk_pay_sbp_item_divider);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.sdk_pay_sbp_item_content_layout);
        this.selectionMarker = (ImageView) view.findViewById(R.id.sdk_pay_selection_marker);
    }

    /**
     * Static so it can run inside the super(...) argument before the instance exists; instance
     * methods cannot be called there.
     */
    private static View inflate(ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.sdk_pay_sbp_item);
        return view;
    }
}
