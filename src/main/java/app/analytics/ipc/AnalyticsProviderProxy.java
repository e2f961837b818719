/*
 * Marshals an analytics event into a Parcel and sends it through the held binder as a call that
 * waits for the reply, then rethrows any exception the remote side wrote into that reply.
 */
package app.analytics.ipc;

import app.install.CallbackStub;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ru.vk.store.provider.analytics.AnalyticsProvider;

public final class AnalyticsProviderProxy implements AnalyticsProvider {
    public IBinder binder;

    public final void sendEvent(String name, String event, Bundle bundle, CallbackStub callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.vk.store.provider.analytics.AnalyticsProvider");
            data.writeString(name);
            data.writeString(event);
            // The 1 marks the bundle as present, and bundle must be non-null because writeToParcel
            // is called on it.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            data.writeStrongInterface(callback);

            binder.transact(1, data, reply, 0);
            reply.readException();
        }
        finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
