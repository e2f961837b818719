package li

/**
 * The install referrer the store app answers with. Every field the store leaves out is null
 * (false for the two flags); the timestamps are in milliseconds.
 */
data class InstallReferrerData(
    val referrerId: String?,
    val referrer: String?,
    val viewId: String?,
    val packageName: String?,
    val utmSource: String?,
    val utmMedium: String?,
    val utmCampaign: String?,
    val utmGroup: String?,
    val utmBanner: String?,
    val utmContent: String?,
    val utmTerm: String?,
    val clickTimestampMillis: Long?,
    val installBeginTimestampMillis: Long?,
    val appVersionCode: Long?,
    val appInstallTime: Long?,
    val isFirstLaunch: Boolean,
    val isUpdated: Boolean,
)
