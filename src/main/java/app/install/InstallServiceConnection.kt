/*
 * Turns a bound provider binder into one request, chosen by mode. It then sends the outcome to
 * handlers whose concrete types must match that mode. Each branch uses the binder's local
 * interface when it is in the same process, and otherwise wraps the binder in a proxy. The result
 * comes back through a CallbackStub built around this connection. Failures go to failureHandler,
 * both when the call cannot be made and when the service disconnects.
 */
package app.install

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import dispatch.DispatcherProvider
import app.events.GaidResultHandler
import app.events.ResultHandler
import identifier.IdentifierProvider
import identifier.IdentifierProviderProxy
import referrer.ReferrerProviderProxy
import ru.rustore.sdk.core.exception.RuStoreException
import ru.vk.store.sdk.install.referrer.InstallReferrerProvider
import app.install.CallbackStub
import app.install.CallbackStub as ProviderCallback

/**
 * mode picks the provider call: 0 requests the install identifier, 1 the GAID, and any other value
 * the install referrer. Handlers are cast to the type that matches the mode.
 */
class InstallServiceConnection(
    val argument: String,
    val successHandler: Function1<*, *>,
    val failureHandler: Function1<*, *>,
    val mode: Int,
) : ServiceConnection {

    /**
     * This constructor always creates mode 2, the install-referrer path.
     */
    constructor(
        argument: String,
        dispatcherProvider: DispatcherProvider,
        successHandler: ResultHandler,
        failureHandler: ResultHandler,
    ) : this(argument, successHandler, failureHandler, 2)

    /**
     * A null binder leaves provider null, so the non-null cast below throws. In every mode that
     * failure reaches failureHandler.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (mode) {
            0 -> {
                // The try covers both the cast and the remote call, so any failure reaches the
                // mode-0 failure RequestRunner, which reports it and unbinds.
                try {
                    var provider: Any? = null
                    if (service != null) {
                        val local = service.queryLocalInterface("ru.vk.store.sdk.install.identifier.InstallIdentifierProvider")
                        provider = if (local != null && local is IdentifierProvider) {
                            local
                        } else {
                            // The proxy forwards calls across processes through the raw binder set
                            // as its remote.
                            IdentifierProviderProxy().also { it.remote = service }
                        }
                    }
                    (provider as IdentifierProvider).requestIdentifier(argument, CallbackStub(this))
                } catch (e: Throwable) {
                    (failureHandler as RequestRunner).invoke(e)
                }
            }
            // The GAID request goes through the referrer provider interface, not the identifier
            // one.
            1 -> {
                var provider: Any? = null
                if (service != null) {
                    val local = service.queryLocalInterface("ru.vk.store.sdk.install.referrer.InstallReferrerProvider")
                    provider = if (local != null && local is InstallReferrerProvider) {
                        local
                    } else {
                        ReferrerProviderProxy().also { it.remote = service }
                    }
                }
                // The byte argument selects a different CallbackStub constructor than the char
                // argument in the referrer branch.
                val callback = ProviderCallback(this, 0.toByte())
                // runCatching captures a failed cast as well as an exception thrown by the remote
                // call.
                val error = runCatching { (provider as InstallReferrerProvider).getGaid(argument, callback) }.exceptionOrNull()
                // The failure is re-wrapped as a RuStoreException. If the cause has no message,
                // the message is empty and the original exception is not attached.
                if (error != null) {
                    (failureHandler as GaidResultHandler).invoke(RuStoreException(error.message ?: ""))
                }
            }
            else -> {
                var provider: Any? = null
                if (service != null) {
                    val local = service.queryLocalInterface("ru.vk.store.sdk.install.referrer.InstallReferrerProvider")
                    provider = if (local != null && local is InstallReferrerProvider) {
                        local
                    } else {
                        ReferrerProviderProxy().also { it.remote = service }
                    }
                }
                val callback = ProviderCallback(this, '\u0000')
                val error = runCatching { (provider as InstallReferrerProvider).getInstallReferrer(argument, callback) }.exceptionOrNull()
                if (error != null) {
                    (failureHandler as ResultHandler).invoke(RuStoreException(error.message ?: ""))
                }
            }
        }
    }

    /**
     * Android calls this only when an established connection is lost, not after unbindService.
     * Mode 0 reports a plain RuntimeException, while the other modes report a RuStoreException.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (mode) {
            0 -> (failureHandler as RequestRunner).invoke(RuntimeException("onServiceDisconnected"))
            1 -> (failureHandler as GaidResultHandler).invoke(RuStoreException("onServiceDisconnected"))
            else -> (failureHandler as ResultHandler).invoke(RuStoreException("onServiceDisconnected"))
        }
    }
}
