package packages

import android.content.ComponentName
import android.content.pm.ResolveInfo

/** Picks the service component out of a service query; null when nothing resolved. */
object ServiceComponents {
    @JvmStatic
    fun findComponent(resolveInfos: List<ResolveInfo>): ComponentName? =
        resolveInfos.firstNotNullOfOrNull { info -> info.serviceInfo?.let { ComponentName(it.packageName, it.name) } }
}
