package checks;

import android.util.Log;

/** A failed check that the caller goes on from: logged as a warning. */
public final class Preconditions {

    private Preconditions() {
    }

    public static void warn(String message) {
        Log.w("Preconditions", message);
    }
}
