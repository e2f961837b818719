/*
 * Sends requestPaymentInfo across processes: it writes the interface descriptor, the package name,
 * the flag as 1 or 0 and the callback's binder into a pooled Parcel, then calls transact on
 * remote. readException rethrows an error reported by the service, and both parcels are recycled
 * even when the call throws.
 */
package aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ru.vk.store.provider.RuStorePaymentInfoProvider;

/** Client side of the store app's payment-info service in another process. */
public final class PaymentInfoProviderProxy implements RuStorePaymentInfoProvider {
    /**
     * Must be set before any call; every request goes through it.
     */
    public IBinder remote;

    @Override
    public final void requestPaymentInfo(String packageName, boolean flag, IInterface callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeInt(flag ? 1 : 0);
            data.writeStrongInterface(callback);
            remote.transact(TRANSACTION_REQUEST_PAYMENT_INFO, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
