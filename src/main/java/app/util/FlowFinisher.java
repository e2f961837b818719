package app.util;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

/**
 * Service and package helpers that the SDK parts share: unbinding a service connection and
 * asking whether a package is installed.
 */
public final class FlowFinisher {
    private FlowFinisher() {
    }

    /**
     * Unbinds the connection. A connection that is not bound is ignored.
     */
    public static void finish(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Exception ignored) {
        }
    }

    /**
     * Whether a package of that name is installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
