package com.vk.push.core.remote.config.omicron.timetable

import java.util.Date
import java.util.concurrent.TimeUnit

/** When each config document was last refreshed, and whether it is due again. */
interface UpdateTimetable {
    fun shouldUpdate(dataId: String, period: Long, unit: TimeUnit): Boolean

    fun setUpdateDate(dataId: String, date: Date)
}
