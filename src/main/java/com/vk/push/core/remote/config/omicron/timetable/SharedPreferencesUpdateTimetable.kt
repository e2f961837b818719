/*
 * Works out whether a document is due from the last refresh time stored under its id.
 */
package com.vk.push.core.remote.config.omicron.timetable

import android.content.SharedPreferences
import java.util.Date
import java.util.concurrent.TimeUnit

/** Keeps the refresh dates in shared preferences; a document never refreshed is due. */
class SharedPreferencesUpdateTimetable(
    private val preferences: SharedPreferences,
    private val timeProvider: TimeProvider,
) : UpdateTimetable {

    override fun shouldUpdate(dataId: String, period: Long, unit: TimeUnit): Boolean {
        val last = preferences.getLong(dataId, -1L)
        // The default -1 means never refreshed. With a 60-minute period, last 1,000,000 ms and now
        // 4,600,000 ms, 3,600,000 ms have passed, so it is due.
        return last < 0 || timeProvider.currentDate.time - last >= unit.toMillis(period)
    }

    override fun setUpdateDate(dataId: String, date: Date) {
        preferences.edit().putLong(dataId, date.time).apply()
    }
}
