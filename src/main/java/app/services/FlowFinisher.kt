package app.services

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.ResolveInfo

/**
 * Service-binding helpers shared by the store-app clients; unbinding and the installed check are
 * app.util.FlowFinisher's.
 */
object FlowFinisher {
    /** Unbinds the connection; a null or already unbound connection is ignored. */
    @JvmStatic
    fun unbind(context: Context, connection: ServiceConnection?) {
        if (connection != null) app.util.FlowFinisher.finish(context, connection)
    }

    /** [unbind] under the name LambdaTask's unbinding kinds (6, 22) call. */
    @JvmStatic
    fun unbindService(context: Context, connection: ServiceConnection) = unbind(context, connection)

    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = app.util.FlowFinisher.isInstalled(context, packageName)

    /** The first resolved service, or null when none answers. */
    @JvmStatic
    fun findServiceComponent(resolveInfos: List<ResolveInfo>): ComponentName? {
        val serviceInfo = resolveInfos.firstOrNull { it.serviceInfo != null }?.serviceInfo ?: return null
        return ComponentName(serviceInfo.packageName, serviceInfo.name)
    }
}
