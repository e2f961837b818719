/*
 * Binds to the store's payment-info service and requests payment info for one package, in sandbox
 * or production mode. Once the service connects, it gets a provider interface from the binder and
 * passes its own callback stub so the reply comes back to this connection. Binding death, a null
 * binding, a disconnect, and any exception while connecting are all reported as errors through
 * errorHandler.
 */
package app.payment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import aidl.PaymentInfoProviderProxy;
import aidl.PaymentInfoProviderStub;
import app.install.CallbackStub;
import app.install.ResultCallback;
import ru.rustore.sdk.pay.model.PackageName;
import ru.vk.store.provider.RuStorePaymentInfoProvider;

public final class PaymentInfoServiceConnection implements ServiceConnection {

    public final PackageName packageName;
    public final boolean sandbox;
    public final ResultCallback connectionCallback;
    public final ResultCallback errorHandler;

    public PaymentInfoServiceConnection(PackageName packageName, boolean sandbox, ResultCallback connectionCallback, ResultCallback errorHandler) {
        this.packageName = packageName;
        this.sandbox = sandbox;
        this.connectionCallback = connectionCallback;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        // The binding is no longer usable, so the failure is reported rather than waiting for a
        // reply that cannot arrive.
        this.errorHandler.handler.onError(new RuntimeException("onBindingDied"));
    }

    @Override
    public final void onNullBinding(ComponentName name) {
        this.errorHandler.handler.onError(new RuntimeException("onNullBinding"));
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            int marker = PaymentInfoProviderStub.marker;
            RuStorePaymentInfoProvider provider;
            if (service == null) {
                provider = null;
            } else {
                // The lookup returns a local object only when the service runs in this process and
                // implements the descriptor. Otherwise the provider is reached through a proxy.
                IInterface localInterface = service.queryLocalInterface("ru.vk.store.provider.RuStorePaymentInfoProvider");
                if (localInterface != null && localInterface instanceof RuStorePaymentInfoProvider) {
                    provider = (RuStorePaymentInfoProvider) localInterface;
                } else {
                    // remote binder: talk to it through a proxy
                    PaymentInfoProviderProxy proxy = new PaymentInfoProviderProxy();
                    provider = proxy;
                    // The proxy is created first and then given the binder. Calls through it go to
                    // this remote binder.
                    proxy.remote = service;
                }
            }
            CallbackStub callbackStub = new CallbackStub(this);
            String value = this.packageName.getValue();
            boolean sandbox = this.sandbox;
            // If the binder was null, provider is still null here. The resulting
            // NullPointerException is caught below and reported through errorHandler like any
            // other connect failure.
            provider.requestPaymentInfo(value, sandbox, callbackStub);
        } catch (Throwable th) {
            this.errorHandler.handler.onError(th);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.errorHandler.handler.onError(new RuntimeException("onServiceDisconnected"));
    }
}
