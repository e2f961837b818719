/*
 * Checks that a store package is installed, resolves the first service matching the action and
 * binds it by its explicit component; each failure goes to onError and returns at once, while
 * success shows only through the connection's callbacks.
 */
package registry

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import app.util.FlowFinisher

/** Binds the store app's services for the update SDK. */
class ServiceRegistry(val context: Context) {

    companion object {
        const val APP_UPDATE_ACTION = "ru.vk.store.provider.appupdate.AppUpdateProvider"

        @JvmStatic
        fun bindService(context: Context, onError: (Any?) -> Unit, connection: ServiceConnection) {
            bind(context, APP_UPDATE_ACTION, onError, connection)
        }

        /**
         * Resolves the store's service for action and binds it. No store gives
         * RuStoreNotInstalledException, no service or a refused bind RuStoreOutdatedException.
         */
        @JvmStatic
        fun bind(context: Context, action: String, onError: (Any?) -> Unit, connection: ServiceConnection) {
            // Either the QA package or the release package is enough; the check fails only when
            // both are missing.
            if (!FlowFinisher.isInstalled(context, "ru.vk.store.qa") && !FlowFinisher.isInstalled(context, "ru.vk.store")) {
                onError(RuStoreNotInstalledException())
                return
            }
            val intent = Intent(action)
            // Flag 0 queries with no extra filtering; when several services match, only the first
            // is used.
            val service = context.packageManager.queryIntentServices(intent, 0).firstOrNull()?.serviceInfo
            if (service == null) {
                onError(RuStoreOutdatedException())
                return
            }
            intent.setClassName(service.packageName, service.name)
            // A SecurityException from bindService becomes a RuStoreException with its message, or
            // with an empty message when it has none.
            val bound = try {
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            } catch (e: SecurityException) {
                onError(RuStoreException(e.message.orEmpty()))
                return
            }
            // A false return means the system could not bind the service, and that is reported as
            // outdated.
            if (!bound) {
                onError(RuStoreOutdatedException())
            }
        }
    }
}
