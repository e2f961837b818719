package bundles;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import kotlin.Pair;

/** PaymentRouter's screen arguments: a Bundle of the key/value pairs (androidx bundleOf). */
public final class ResolveInfoUtils {

    private ResolveInfoUtils() {
    }

    @SafeVarargs
    public static Bundle toBundle(Pair<String, ?>... pairs) {
        return BundleKt.bundleOf(pairs);
    }
}
