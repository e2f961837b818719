/*
 * Holds an Android Context as given; the constructor does no null check.
 */
package app.payment;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
