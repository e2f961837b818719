package com.vk.push.core.base

/** An action run after a delay (by DelayedActionCoroutine) unless its scope is cancelled first. */
class DelayedAction(@JvmField val action: () -> Unit)
