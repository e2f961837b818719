package com.vk.push.core.remote.config.omicron.timetable

import java.util.Date

/** The clock of the config refresh. */
open class TimeProvider {
    open val currentDate: Date
        get() = Date()
}
