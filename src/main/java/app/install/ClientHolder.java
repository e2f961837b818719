/*
 * Bundles a ClientConfig with a Loader in final fields so they travel together.
 */
package app.install;

import g8.Loader;

public final class ClientHolder {

   public final ClientConfig config;
   public final Loader loader;


   public ClientHolder(ClientConfig config, Loader loader) {
      this.config = config;
      this.loader = loader;
   }
}
