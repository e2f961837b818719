/*
 * Binds to the install identifier provider service and hands it a request for the given argument.
 * It resolves the service by its intent action, and if no matching component is found it throws
 * RuStoreOutdatedException before anything is bound. The connection runs in mode 0. Its two
 * RequestRunner handlers (kinds 0 and 1) each forward the result to their ResultCallback and then
 * unbind the same connection.
 */
package app.install

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import kotlin.jvm.internal.Ref
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import app.services.FlowFinisher

object InstallProviderBinder {
    @JvmStatic
    fun bindInstallProvider(
        binder: InstallProviderBinder,
        context: Context,
        argument: String,
        onResult: ResultCallback,
        onError: ResultCallback,
    ) {
        val intent = Intent("ru.vk.store.provider.RuStoreInstallIdentifierProvider")
        val resolveInfo = context.packageManager.queryIntentServices(intent, 0)
        // No service is bound if this throws, so the caller gets the exception instead of a
        // callback.
        val component = FlowFinisher.findServiceComponent(resolveInfo) ?: throw RuStoreOutdatedException()
        intent.component = component
        // Filled in after construction so the handlers can unbind this connection.
        val ref = Ref.ObjectRef<ServiceConnection>()
        val connection = InstallServiceConnection(
            argument,
            RequestRunner(onResult, context, ref, 0),
            RequestRunner(onError, context, ref, 1),
            0,
        )
        ref.element = connection
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the provider service if it is not
        // already running.
        context.bindService(intent, connection, 1)
    }
}
