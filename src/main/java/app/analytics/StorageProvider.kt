/*
 * Builds storage for a cache name. Id 0 gives a FileStore over drops.json in a per-name folder of
 * the app cache dir, and every other id gives the SharedPreferences named cacheName, opened with
 * mode 0.
 */
package app.analytics

import android.content.Context
import java.io.File
import app.cache.FileStore

internal class StorageProvider(val context: Context, val cacheName: String, val id: Int) : Function0<Any> {
    override fun invoke(): Any {
        when(this.id) {
            0 -> {
              val cacheDir = context.cacheDir
              val instance = File(File(cacheDir, "tracer-lite-"+cacheName), "drops.json")

              return FileStore(instance)
            }
            else -> {
              val prefs = this.context.getSharedPreferences(this.cacheName, 0)
              return prefs
            }
        }
    }
}
