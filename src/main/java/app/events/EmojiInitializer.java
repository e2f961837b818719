package app.events;

import android.content.Context;

import dispatch.ScopeProvider;

/**
 * The context the store-app GAID request binds with.
 */
public final class EmojiInitializer {
    public final Context context;

    public EmojiInitializer(Context context, ScopeProvider scopeProvider) {
        this.context = context;
    }

    public EmojiInitializer(Context context, boolean flag) {
        this.context = context;
    }
}
