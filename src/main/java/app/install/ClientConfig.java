/*
 * Pairs an InstallProviderBinder with a Context in two final fields, passed around as one value.
 */
package app.install;

import android.content.Context;

public final class ClientConfig {

   public final Context context;
   public final InstallProviderBinder loader;


   public ClientConfig(InstallProviderBinder loader, Context context) {
      this.loader = loader;
      this.context = context;
   }
}
