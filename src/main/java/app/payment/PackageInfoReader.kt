package app.payment

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/** Reads this app's package info with its context. */
class PackageInfoReader(val context: Context) {
    companion object {
        /** The package info of [packageName], through the flags API from Android 13 on. */
        @JvmStatic
        fun getPackageInfo(packageManager: PackageManager, packageName: String): PackageInfo =
            if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
    }
}
