package com.vk.push.common.logger

import com.vk.push.common.Logger

/** Gives the logger a component logs through. */
fun interface LoggerProvider {
    fun provideLogger(): Logger
}
