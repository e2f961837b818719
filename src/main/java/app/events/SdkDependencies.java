/*
 * Bundles the collaborators one SDK component needs: the context, the DispatcherProvider, app
 * info, the referrer component, the VKR event holder, the app context, the client provider and the
 * referrer config. Each is stored in a final field at construction and none is created here, so
 * whoever builds this object supplies and owns them.
 */
package app.events;

import android.content.Context;

import app.context.AppContext;
import k5.DispatcherProvider;
import app.loading.Loader;

/**
 * apiClient holds the DispatcherProvider, the parser of the store app's install-referrer answer.
 */
public final class SdkDependencies {
    public final Context context;
    public final DispatcherProvider apiClient;
    public final AppInfoProvider analytics;
    public final ReferrerComponent gaidClient;
    public final VkrEventHolder vkrEventHolder;
    public final AppContext appContext;
    public final ClientProvider clientProvider;
    public final ReferrerConfig networkConfig;

    public SdkDependencies(Context context, DispatcherProvider dispatcherProvider, Loader loader, ReferrerClock referrerClock, FsaEventRepository fsaEventRepository, Loader loader2, AppInfoProvider appInfoProvider, ReferrerComponent referrerComponent, VkrEventHolder vkrEventHolder, AppContext appContext, ClientProvider clientProvider, ReferrerConfig referrerConfig) {
        this.context = context;
        this.apiClient = dispatcherProvider;
        this.analytics = appInfoProvider;
        this.gaidClient = referrerComponent;
        this.vkrEventHolder = vkrEventHolder;
        this.appContext = appContext;
        this.clientProvider = clientProvider;
        this.networkConfig = referrerConfig;
    }
}
