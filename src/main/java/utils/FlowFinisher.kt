package utils

import android.content.Context
import android.content.pm.PackageManager

/** Whether a package (the store app) is installed. */
object FlowFinisher {
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
