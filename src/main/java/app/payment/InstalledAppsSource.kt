package app.payment

import android.content.Context
import android.content.pm.PackageManager
import ru.rustore.sdk.pay.model.PackageName

/** Asks the package manager whether an app (a bank's app for its payment method) is installed. */
class InstalledAppsSource(private val context: Context) {
    fun getAppInfo(packageName: PackageName): InstalledAppInfo = InstalledAppInfo(
        try {
            context.packageManager.getPackageInfo(packageName.value, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        },
    )
}
