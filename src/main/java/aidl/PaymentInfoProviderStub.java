/*
 * Receives calls from another process and turns them into requestPaymentInfo. An
 * INTERFACE_TRANSACTION query is answered with the descriptor, and any unknown code goes to
 * Binder's default handling. A request must begin with the matching descriptor and is read in the
 * order the proxy writes it: string, int flag, then binder.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ru.vk.store.provider.RuStorePaymentInfoProvider;

/**
 * Service side of the payment-info interface: decodes a request and hands it to
 * requestPaymentInfo. The callback arrives as the caller's binder.
 */
public abstract class PaymentInfoProviderStub extends Binder implements RuStorePaymentInfoProvider {
    public static int marker;

    public PaymentInfoProviderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != TRANSACTION_REQUEST_PAYMENT_INFO) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        boolean flag = data.readInt() != 0;
        IBinder callback = data.readStrongBinder();
        // The raw binder is wrapped in BinderInterface rather than a typed proxy, so the
        // implementation gets back exactly what the caller sent.
        requestPaymentInfo(packageName, flag, new BinderInterface(callback));
        reply.writeNoException();
        return true;
    }

    /** The caller's callback binder as an IInterface. */
    public static final class BinderInterface implements IInterface {
        public final IBinder binder;

        public BinderInterface(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
