/*
 * Asks a bound update provider service for this package's update info and turns the answer into a
 * success or failure callback. onServiceConnected sends one request that carries an InfoCallback
 * binder, and the provider answers later by calling that binder. InfoCallback maps code 1 to an
 * AppUpdateInfo through infoSource and code 2 to an exception. Every path that reports a result
 * also unbinds through FlowFinisher.finish, so one connection serves one request.
 */
package app.update

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.install.ResultCallback
import app.util.FlowFinisher
import ru.rustore.sdk.core.exception.RuStoreApplicationBannedException
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreUserBannedException
import ru.rustore.sdk.core.exception.RuStoreUserUnauthorizedException

/**
 * Asks the update provider (code 1: package name, request params, callback) for this app's update
 * info. The callback's code 1 carries the info Bundle, code 2 an error code and message; either
 * way the flow is finished.
 */
class UpdateInfoConnection(
    val context: Context,
    private val infoSource: UpdateInfoSource,
    private val packageName: String,
    private val params: Bundle,
    private val onSuccess: ResultCallback,
    private val onFailure: ResultCallback,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, serviceBinder: IBinder?) {
        try {
            // If the binder is not this proxy type, the cast throws and the catch below reports
            // the failure.
            val proxy = AppUpdateProviderStub.asInterface(serviceBinder) as AppUpdateProviderProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                // The provider reads these values in this order: token, package name, a Bundle
                // marker, the Bundle, then the callback binder.
                data.writeInterfaceToken(AppUpdateProviderStub.DESCRIPTOR)
                data.writeString(packageName)
                // A 1 marks a present Bundle, the same convention the callback reads back when it
                // checks readInt() != 0.
                data.writeInt(1)
                params.writeToParcel(data, 0)
                data.writeStrongInterface(InfoCallback())
                // This call only posts the request. readException rethrows an error the provider
                // wrote, which the catch below reports.
                proxy.remote.transact(1, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        } catch (e: Exception) {
            // A null exception message becomes an empty one.
            onFailure(RuStoreException(e.message.orEmpty()))
            FlowFinisher.finish(context, this)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // A lost connection counts as a failed request and also unbinds.
        onFailure(RuStoreException("onServiceDisconnected"))
        FlowFinisher.finish(context, this)
    }

    private inner class InfoCallback : Binder(), IInterface {
        init {
            // Lets an in-process lookup for DESCRIPTOR return this object itself.
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == INTERFACE_TRANSACTION) {
                reply?.writeString(DESCRIPTOR)
                return true
            }
            // Other codes get Binder's default handling and neither report nor unbind.
            if (code != 1 && code != 2) {
                return super.onTransact(code, data, reply, flags)
            }
            data.enforceInterface(DESCRIPTOR)
            if (code == 1) {
                // A 0 marker yields an empty Bundle, which still goes through fromBundle.
                val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle()
                val info = try {
                    infoSource.fromBundle(bundle)
                } catch (e: RuntimeException) {
                    null
                }
                if (info != null) onSuccess(info) else onFailure(RuStoreException("Invalid update info"))
            } else {
                val errorCode = data.readInt()
                val message = data.readString()
                onFailure(
                    when (errorCode) {
                        1001 -> RuStoreUserUnauthorizedException()
                        1004 -> RuStoreUserBannedException()
                        1005 -> RuStoreApplicationBannedException()
                        else -> RuStoreException(message ?: "")
                    },
                )
            }
            // Unbinds before the reply is written, so only the first answer ends the flow.
            FlowFinisher.finish(context, this@UpdateInfoConnection)
            // reply is null for one-way calls.
            reply?.writeNoException()
            return true
        }
    }

    companion object {
        const val DESCRIPTOR = "ru.vk.store.provider.appupdate.AppUpdateInfoCallback"
    }
}
