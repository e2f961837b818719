package app.events;

import android.content.Context;

import app.context.AppContext;
import k5.DispatcherProvider;
import app.loading.Loader;

/**
 * Field names differ from their types: apiClient holds the DispatcherProvider, settingsStore the
 * AppInfoProvider, deviceInfoProvider the InitializerHolder, sessionProvider the VkrEventHolder,
 * telemetry the AppContext.
 */
public final class SdkDependencies {
    public final Context context;
    public final DispatcherProvider apiClient;
    public final AppInfoProvider settingsStore;
    public final InitializerHolder deviceInfoProvider;
    public final VkrEventHolder sessionProvider;
    public final AppContext telemetry;
    public final ClientProvider clientProvider;
    public final ReferrerConfig networkConfig;

    public SdkDependencies(Context context, DispatcherProvider dispatcherProvider, Loader loader, ReferrerClock referrerClock, PurchaseResult purchaseResult, Loader loader2, AppInfoProvider appInfoProvider, InitializerHolder initializerHolder, VkrEventHolder vkrEventHolder, AppContext appContext, ClientProvider clientProvider, ReferrerConfig referrerConfig) {
        this.context = context;
        this.apiClient = dispatcherProvider;
        this.settingsStore = appInfoProvider;
        this.deviceInfoProvider = initializerHolder;
        this.sessionProvider = vkrEventHolder;
        this.telemetry = appContext;
        this.clientProvider = clientProvider;
        this.networkConfig = referrerConfig;
    }
}
