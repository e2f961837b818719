/*
 * Keeps a context and a key, and wraps a LazyProvider built with 0 and this holder in a Kotlin
 * Lazy, so the stored value is produced on first access.
 */
package app.analytics;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConfigHolder {

   public final Context context;
   public final String key;
   public final Lazy store;


   public ConfigHolder(Context context, String key) {
      this.context = context;
      this.key = key;
      LazyProvider provider = new LazyProvider(0, this);
      this.store = LazyKt.lazy(provider);
   }
}
