package app.analytics;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DataStoreHolder {

   public final Lazy cache;


   /**
    * Wraps a StorageProvider for the given name in a Lazy.
    */
   public DataStoreHolder(Context context, String name) {
      StorageProvider provider = new StorageProvider(context, name, 0);
      this.cache = LazyKt.lazy(provider);
   }
}
