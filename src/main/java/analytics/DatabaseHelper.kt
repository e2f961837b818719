/*
 * Creates metrics_event_table, with an autoincrement _id that gives insertion order and a uuid for
 * each event's row; schema version 1, and upgrades do nothing. A value from nameSource that is not
 * a String throws when the helper is built.
 */
package analytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the metrics database; its file name comes from the supplier. */
class DatabaseHelper(
    context: Context,
    nameSource: FlagConfigSource,
) : SQLiteOpenHelper(context, nameSource.getValue() as String, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE metrics_event_table (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL, metrics_event BLOB NOT NULL)",
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}
