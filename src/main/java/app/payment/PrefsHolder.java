/*
 * Holds a SharedPreferences instance as given; the constructor performs no null check.
 */
package app.payment;

import android.content.SharedPreferences;

public final class PrefsHolder {
    public final SharedPreferences prefs;

    public PrefsHolder(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }
}
