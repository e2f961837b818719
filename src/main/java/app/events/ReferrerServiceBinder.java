/*
 * Holds the Context passed to either constructor in a final field; one constructor also takes a
 * ScopeProvider, the other a boolean.
 */
package app.events;

import android.content.Context;

import dispatch.ScopeProvider;

/**
 * The context the store-app GAID request binds with.
 */
public final class ReferrerServiceBinder {
    public final Context context;

    public ReferrerServiceBinder(Context context, ScopeProvider scopeProvider) {
        this.context = context;
    }

    public ReferrerServiceBinder(Context context, boolean flag) {
        this.context = context;
    }
}
