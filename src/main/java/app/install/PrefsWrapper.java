/*
 * Holds the SharedPreferences that InstallIdentifierReader reads the stored install identifier
 * from.
 */
package app.install;

import android.content.SharedPreferences;

public final class PrefsWrapper {

   public final SharedPreferences prefs;


   public PrefsWrapper(SharedPreferences prefs) {
      this.prefs = prefs;
   }
}
