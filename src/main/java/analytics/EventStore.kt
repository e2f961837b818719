/*
 * Holds the metrics events in SQLite through StoreAdapter's database. readBatch returns the oldest
 * rows by _id, with each row's JSON blob decoded into an event, and save deletes rows by uuid
 * after a drain step has dealt with them. Any database or decoding failure is rethrown as
 * MetricsStorageException, which EventRepository turns into FAILED.
 */
package analytics

import analytics.metrics.MetricsStorageException
import android.content.Context
import app.json.MetricsEventJson
import persistence.StoreAdapter

/**
 * Reads stored metrics events in batches and removes the ones that were delivered. Rows are
 * written by the record step (LambdaTask kind 10).
 */
class EventStore(
    val delegate: StoreAdapter,
    private val batchSize: FlagConfigSource,
    private val clock: RemoteConfigSource,
    private val logger: RemoteConfigSource,
) {
    /**
     * The context constructor wires the database name from FlagConfigSource kind 1 and the batch
     * size from kind 3.
     */
    constructor(context: Context) : this(
        StoreAdapter(DatabaseHelper(context, FlagConfigSource(1)), RemoteConfigSource(0)),
        FlagConfigSource(3),
        RemoteConfigSource(4),
        RemoteConfigSource(0),
    )

    /** The oldest stored events, at most one batch. */
    fun readBatch(): ArrayList<TrackedEvent> {
        // The batch size is bound as a text parameter to LIMIT; SQLite reads it as a number.
        val limit = batchSize.getValue() as Int
        val events = ArrayList<TrackedEvent>()
        try {
            delegate.database.value.rawQuery(
                "SELECT uuid, metrics_event FROM metrics_event_table ORDER BY _id LIMIT ?",
                arrayOf(limit.toString()),
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val event = MetricsEventJson.decode(String(cursor.getBlob(1), Charsets.UTF_8))
                    events.add(TrackedEvent(cursor.getString(0), event))
                }
            }
        } catch (t: Throwable) {
            throw MetricsStorageException("Interaction with database failed", t)
        }
        return events
    }

    /** Removes the given delivered (or dropped) events. */
    fun save(events: List<*>) {
        if (events.isEmpty()) {
            return
        }
        // One placeholder per uuid; for three events the clause is uuid IN (?,?,?). An empty list
        // returns earlier because IN () is not valid SQL.
        val uuids = events.map { (it as TrackedEvent).uuid }.toTypedArray()
        val marks = uuids.joinToString(",") { "?" }
        try {
            delegate.database.value.delete("metrics_event_table", "uuid IN ($marks)", uuids)
        } catch (t: Throwable) {
            throw MetricsStorageException("Interaction with database failed", t)
        }
    }
}
