/*
 * Reads the install identifier saved in shared preferences as a JSON string and rebuilds it as a
 * LocalInstallIdentifier. It returns null when nothing is stored or the stored text cannot be
 * parsed.
 */
package app.install;

import android.content.SharedPreferences;

import core.FailureResult;

import app.push.install.LocalInstallIdentifier;
import app.push.install.VersionCode;

import java.util.Objects;

import l6.ConfigSource;

import org.json.JSONObject;

public final class InstallIdentifierReader {

   public final PrefsWrapper prefsHolder;


   public InstallIdentifierReader(PrefsWrapper prefsHolder, ConfigSource os) {
      this.prefsHolder = prefsHolder;
   }

   public final LocalInstallIdentifier readInstallIdentifier() {
      SharedPreferences prefs = this.prefsHolder.prefs;
      LocalInstallIdentifier identifier = null;
      String value = prefs.getString("INSTALL_IDENTIFIER_VALUE_KEY", (String)null);
      if(value != null) {
         Object result;
         try {
            JSONObject json = new JSONObject(value);
            // A stored value such as
            // {"installationId":"abc","versionCode":12,"installationDate":1000} becomes an
            // identifier with id "abc", VersionCode 12 and date 1000. A missing field or a wrong
            // type makes getString or getLong throw, and that throw is caught below.
            result = new LocalInstallIdentifier(Objects.requireNonNull(json.getString("installationId")), new VersionCode(json.getLong("versionCode")), json.getLong("installationDate"));
         } catch (Throwable t) {
            result = new FailureResult(t);
         }

         // A stored value that cannot be parsed is treated as absent.
         if(!(result instanceof FailureResult)) {
            identifier = (LocalInstallIdentifier)result;
         }
      }

      return identifier;
   }

   /** The stored identifier under the name the bank-list request reads it by (null: none stored). */
   public final LocalInstallIdentifier read() {
      return readInstallIdentifier();
   }
}
