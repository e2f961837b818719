/*
 * Reads the running app's own version code from PackageManager and returns it as a VersionCode, or
 * null when the lookup throws for any reason.
 */
package app.install;

import androidx.core.content.pm.PackageInfoCompat;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import core.FailureResult;
import app.push.install.VersionCode;

public final class PackageVersionReader {

   public final Context context;


   public PackageVersionReader(Context context) {
      this.context = context;
   }

   public final VersionCode readVersionCode() {
      Context context = this.context;
      Object result;
      try {
         String packageName = context.getPackageName();
         PackageManager pm = context.getPackageManager();
         int sdk = Build.VERSION.SDK_INT;
         PackageInfo packageInfo;
         // From API 33 the PackageInfoFlags overload is used; older releases take the int-flags
         // overload, where 0 requests no extra info.
         if(sdk >= 33) {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L));
         } else {
            packageInfo = pm.getPackageInfo(packageName, 0);
         }

         // From API 28, PackageInfoCompat returns the long code with versionCodeMajor in the upper
         // 32 bits, so major 1 and code 5 give 4294967301. Earlier releases widen the int
         // versionCode field.
         long versionCode = sdk >= 28 ? PackageInfoCompat.getLongVersionCode(packageInfo) : packageInfo.versionCode;
         result = new VersionCode(versionCode);
      } catch (Throwable t) {
         result = new FailureResult(t);
      }

      // Any failure while reading the package info yields null.
      return (VersionCode)(result instanceof FailureResult ? null : result);
   }
}
