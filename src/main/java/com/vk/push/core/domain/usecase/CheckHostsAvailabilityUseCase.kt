package com.vk.push.core.domain.usecase

import android.content.Context
import android.content.Intent
import availability.AvailabilityResult
import availability.Available
import availability.Unavailable

/** Push works when some installed app offers the push master service. */
class CheckHostsAvailabilityUseCase(private val context: Context) {

    operator fun invoke(): AvailabilityResult {
        val hosts = context.packageManager.queryIntentServices(Intent("com.vk.push.MASTER_SERVICE"), 0)
        return if (hosts.isEmpty()) Unavailable else Available
    }
}
