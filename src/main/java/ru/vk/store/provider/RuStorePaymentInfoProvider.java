package ru.vk.store.provider;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The store app's payment-info service: asked for the payment info of a package, it answers
 * through the callback binder (code 1 with the JSON, code 2 with an error code and payload).
 */
public interface RuStorePaymentInfoProvider extends IInterface {
    String DESCRIPTOR = "ru.vk.store.provider.RuStorePaymentInfoProvider";

    int TRANSACTION_REQUEST_PAYMENT_INFO = 1;

    void requestPaymentInfo(String packageName, boolean flag, IInterface callback) throws RemoteException;
}
