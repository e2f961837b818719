package com.vk.push.core.remote.config.omicron

import com.vk.push.core.remote.config.omicron.retriever.NetworkDataRetriever
import com.vk.push.core.remote.config.omicron.storage.SerializationDataStorage
import com.vk.push.core.remote.config.omicron.timetable.SharedPreferencesUpdateTimetable
import com.vk.push.core.remote.config.omicron.timetable.TimeProvider
import java.util.concurrent.atomic.AtomicReference

/**
 * One remote config document kept fresh: [a] holds its current data, [d] names it, [c] says how
 * often it is refreshed and whom to tell, [g] holds the parts the refresh (TaskRunnable 7) uses.
 */
class b_2(
    @JvmField val g: Parts,
    @JvmField val d: String,
    @JvmField val c: Config,
) {
    @JvmField
    val a: AtomicReference<Data?> = AtomicReference(g.b.getData(d))

    /** Storage, retriever, timetable and clock of the refresh. */
    class Parts(
        @JvmField val b: SerializationDataStorage,
        @JvmField val c: NetworkDataRetriever,
        @JvmField val d: SharedPreferencesUpdateTimetable,
        @JvmField val e: TimeProvider,
    )

    /** The refresh period in minutes ([g]) and the listener told of new data ([f]). */
    class Config(@JvmField val g: Long, @JvmField val f: CacheListener)

    fun interface CacheListener {
        fun onCacheUpdated(dataId: String)
    }
}
