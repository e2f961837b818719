/*
 * Proxy selector that routes every connection directly. select answers any non-null URI with a
 * one-element list holding Proxy.NO_PROXY and rejects a null URI, and connectFailed does nothing.
 */
package proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NoProxySelector
extends ProxySelector {

   /**
    * A shared instance: the selector has no fields, so one object serves all callers.
    */
   public static final NoProxySelector instance = new NoProxySelector();


   @Override
   public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
   }

   @Override
   public final List select(URI uri) {
      if(uri != null) {
         return CollectionsKt.listOf(Proxy.NO_PROXY);
      } else {
         throw new IllegalArgumentException("uri must not be null");
      }
   }
}
