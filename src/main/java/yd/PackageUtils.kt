package yd

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.ResolveInfo
import app.services.FlowFinisher

/** PaymentCallback's names for the installed check and the unbind of the service-binding helpers. */
object PackageUtils {
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean = FlowFinisher.isInstalled(context, packageName)

    @JvmStatic
    fun unbindServiceSafely(context: Context, connection: ServiceConnection?) = FlowFinisher.unbind(context, connection)
}

/** PaymentCallback's name for the first resolved service. */
object ServiceResolver {
    @JvmStatic
    fun findComponent(resolveInfos: List<ResolveInfo>): ComponentName? = FlowFinisher.findServiceComponent(resolveInfos)
}
