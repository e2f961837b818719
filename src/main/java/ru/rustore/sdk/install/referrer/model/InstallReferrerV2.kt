package ru.rustore.sdk.install.referrer.model

/**
 * The install referrer handed to the app; the two timestamps are in seconds.
 */
data class InstallReferrerV2(
    val referrer: String,
    val clickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val appVersionCode: Long?,
    val appInstallTime: Long?,
    val isFirstLaunch: Boolean,
    val isUpdated: Boolean,
)
