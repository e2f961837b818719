/*
 * Binds to a provider service and, once connected, makes one request chosen by kind. Kind 0 asks
 * the review provider for review info. Kinds 1 to 3 write a request into a Parcel by hand and
 * transact on the AppUpdateProvider binder with codes 4, 2 and 3. Each secondary constructor fixes
 * the kind, so the caller picks the request by choosing an overload. The connection itself is
 * handed to the callback stubs, which therefore reach its context and both callbacks. Any
 * exception while connected, and any disconnect, reports a RuStoreException to onFailure and then
 * passes this connection to FlowFinisher.finish.
 */
package app.push.completion

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import app.install.CallbackStub
import app.install.ResultCallback
import app.update.AppUpdateCallback
import app.update.AppUpdateProviderProxy
import app.update.AppUpdateProviderStub
import app.update.AppUpdateResultCallback
import app.util.FlowFinisher
import ru.rustore.sdk.core.exception.RuStoreException

/**
 * onSuccess and onFailure are typed Any because their real types depend on the constructor. Every
 * constructor passes a ResultCallback as onFailure, which the failure paths rely on when they
 * cast. onSuccess is a ResultCallback for kind 0 and a ChannelNotifier for the other kinds.
 */
class AppUpdateServiceConnection private constructor(
    val kind: Int,
    @JvmField
    val context: Context,
    val applicationId: String?,
    @JvmField
    val onSuccess: Any,
    @JvmField
    val onFailure: Any
) : ServiceConnection {

    constructor(
        context: Context, applicationId: String, onSuccess: ResultCallback, onFailure: ResultCallback
    ) : this(0, context, applicationId, onSuccess, onFailure)

    constructor(
        context: Context, applicationId: String?, onSuccess: ChannelNotifier, onFailure: ResultCallback
    ) : this(1, context, applicationId, onSuccess, onFailure)

    /**
     * The Byte argument is never read. It only gives this kind 2 overload a signature distinct
     * from the kind 1 and kind 3 constructors.
     */
    constructor(
        context: Context, applicationId: String?, onSuccess: ChannelNotifier, onFailure: ResultCallback, ignored: Byte
    ) : this(2, context, applicationId, onSuccess, onFailure)

    constructor(
        context: Context, applicationId: String?, onSuccess: ChannelNotifier, onFailure: ResultCallback, ignoredChar: Char
    ) : this(3, context, applicationId, onSuccess, onFailure)

    override fun onServiceConnected(name: ComponentName?, serviceBinder: IBinder?) {
        when (kind) {
            0 -> {
                try {
                    val requestMethodVersion = ReviewProviderVersion.VERSION
                    // A null binder leaves reviewProvider null, so the cast below throws and
                    // control ends in the catch block's failure report.
                    val reviewProvider: ReviewProvider? = if (serviceBinder == null) {
                        null
                    } else {
                        // queryLocalInterface returns an object only when the service lives in the
                        // same process. Otherwise the binder is wrapped in ReviewProviderStub so
                        // calls go through it.
                        val ii = serviceBinder.queryLocalInterface("ru.vk.store.provider.review.ReviewProvider")
                        if (ii != null && ii is ReviewProvider) ii else ReviewProviderStub(serviceBinder)
                    }

                    val callbackStub = CallbackStub(this)
                    (reviewProvider as ReviewProviderStub).requestReviewInfo(applicationId, callbackStub)
                } catch (e: Exception) {
                    (onFailure as ResultCallback).handler.onError(
                        RuStoreException(e.message.orEmpty())
                    )
                    FlowFinisher.finish(context, this)
                }
            }
            1 -> {
                try {
                    // asInterface turns the raw binder into a provider. The provider is then cast
                    // to AppUpdateProviderProxy so its remote binder can be used directly.
                    val appUpdateProvider = AppUpdateProviderStub.asInterface(serviceBinder)
                    // This connection is given as both of the first two arguments. Kind 1 passes 0
                    // as the third argument, and kind 2 passes 1.
                    val callbackStub = AppUpdateCallback(this, this, 0)
                    val proxy = appUpdateProvider as AppUpdateProviderProxy
                    // Both parcels come from the pool and must be recycled; the finally block does
                    // this even when transact or readException throws.
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        // Write order must match the service's read order: interface token, then
                        // application id, then callback binder.
                        data.writeInterfaceToken("ru.vk.store.provider.appupdate.AppUpdateProvider")
                        data.writeString(applicationId)
                        data.writeStrongInterface(callbackStub)
                        // Flags 0 make this a blocking two-way call, so reply holds the service's
                        // status when transact returns.
                        proxy.remote.transact(4, data, reply, 0)
                        // readException rethrows any exception the service wrote into the reply,
                        // which then lands in the catch below.
                        reply.readException()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: Exception) {
                    (onFailure as ResultCallback).handler.onError(
                        RuStoreException(e.message.orEmpty())
                    )
                    FlowFinisher.finish(context, this)
                }
            }
            2 -> {
                try {
                    // Same layout as kind 1, but with callback variant 1 and transaction code 2.
                    val appUpdateProvider = AppUpdateProviderStub.asInterface(serviceBinder)
                    val listenerStub = AppUpdateCallback(this, this, 1)
                    val proxy = appUpdateProvider as AppUpdateProviderProxy
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("ru.vk.store.provider.appupdate.AppUpdateProvider")
                        data.writeString(applicationId)
                        data.writeStrongInterface(listenerStub)
                        proxy.remote.transact(2, data, reply, 0)
                        reply.readException()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: Exception) {
                    (onFailure as ResultCallback).handler.onError(
                        RuStoreException(e.message.orEmpty())
                    )
                    FlowFinisher.finish(context, this)
                }
            }
            else -> {
                try {
                    // Kind 3 follows the same layout, using AppUpdateResultCallback and
                    // transaction code 3.
                    val appUpdateProvider = AppUpdateProviderStub.asInterface(serviceBinder)
                    val callbackStub = AppUpdateResultCallback(this, this)
                    val proxy = appUpdateProvider as AppUpdateProviderProxy
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("ru.vk.store.provider.appupdate.AppUpdateProvider")
                        data.writeString(applicationId)
                        data.writeStrongInterface(callbackStub)
                        proxy.remote.transact(3, data, reply, 0)
                        reply.readException()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: Exception) {
                    (onFailure as ResultCallback).handler.onError(
                        RuStoreException(e.message.orEmpty())
                    )
                    FlowFinisher.finish(context, this)
                }
            }
        }
    }

    /**
     * A lost connection is reported as a failure with the message onServiceDisconnected, whatever
     * the kind, and is then finished.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        (onFailure as ResultCallback).handler.onError(
            RuStoreException("onServiceDisconnected")
        )
        FlowFinisher.finish(context, this)
    }
}
