package app.analytics;

import android.content.Context;

import bc.LazyValue;

public final class DataStoreHolder {

   public final LazyValue cache;


   /**
    * Wraps a StorageProvider for the given name in a LazyValue.
    */
   public DataStoreHolder(Context context, String name) {
      StorageProvider provider = new StorageProvider(context, name, 0);
      this.cache = new LazyValue(provider);
   }
}
