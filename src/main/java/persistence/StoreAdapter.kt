package persistence

import analytics.ReferrerFlows
import analytics.RemoteConfigSource
import android.database.sqlite.SQLiteDatabase

/** Hands out the metrics database, opened once with write-ahead logging. */
class StoreAdapter(
    val helper: ReferrerFlows,
    val logger: RemoteConfigSource,
) {
    val database: Lazy<SQLiteDatabase> = lazy {
        helper.writableDatabase.also { it.enableWriteAheadLogging() }
    }
}
