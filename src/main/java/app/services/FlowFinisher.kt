package app.services

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.ResolveInfo

/**
 * Service-binding helpers shared by the store-app clients.
 */
object FlowFinisher {
    /** Unbinds the connection; a null or already unbound connection is ignored. */
    @JvmStatic
    fun unbind(context: Context, connection: ServiceConnection?) {
        if (connection == null) return
        try {
            context.unbindService(connection)
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Throwable) {
        false
    }

    /** The first resolved service, or null when none answers. */
    @JvmStatic
    fun findServiceComponent(resolveInfos: List<ResolveInfo>): ComponentName? {
        val serviceInfo = resolveInfos.firstOrNull { it.serviceInfo != null }?.serviceInfo ?: return null
        return ComponentName(serviceInfo.packageName, serviceInfo.name)
    }
}
