package persistence

import analytics.DatabaseHelper
import analytics.RemoteConfigSource
import android.database.sqlite.SQLiteDatabase
import app.analytics.LazyProvider

/** Hands out the metrics database, opened once with write-ahead logging (LazyProvider id 11). */
class StoreAdapter(
    val value: DatabaseHelper,
    val logger: RemoteConfigSource,
) {
    @Suppress("UNCHECKED_CAST")
    val database: Lazy<SQLiteDatabase> = lazy(LazyProvider(11, this)) as Lazy<SQLiteDatabase>
}
