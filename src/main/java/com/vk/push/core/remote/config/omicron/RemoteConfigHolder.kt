package com.vk.push.core.remote.config.omicron

import com.vk.push.core.remote.config.omicron.retriever.NetworkDataRetriever
import com.vk.push.core.remote.config.omicron.storage.SerializationDataStorage
import com.vk.push.core.remote.config.omicron.timetable.SharedPreferencesUpdateTimetable
import com.vk.push.core.remote.config.omicron.timetable.TimeProvider
import java.util.concurrent.atomic.AtomicReference

/**
 * One remote config document kept fresh: [data] holds its current data, [dataId] names it, [config]
 * says how often it is refreshed and whom to tell, [parts] holds the parts the refresh (TaskRunnable 7) uses.
 */
class RemoteConfigHolder(
    @JvmField val parts: Parts,
    @JvmField val dataId: String,
    @JvmField val config: Config,
) {
    @JvmField
    val data: AtomicReference<Data?> = AtomicReference(parts.storage.getData(dataId))

    /** Storage, retriever, timetable and clock of the refresh. */
    class Parts(
        @JvmField val storage: SerializationDataStorage,
        @JvmField val retriever: NetworkDataRetriever,
        @JvmField val timetable: SharedPreferencesUpdateTimetable,
        @JvmField val timeProvider: TimeProvider,
    )

    /** The refresh period in minutes and the listener told of new data. */
    class Config(@JvmField val updatePeriodMinutes: Long, @JvmField val listener: CacheListener)

    fun interface CacheListener {
        fun onCacheUpdated(dataId: String)
    }
}
