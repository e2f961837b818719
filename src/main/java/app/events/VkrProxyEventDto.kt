package app.events

/**
 * Unlike EventKey, data-class equality here includes id and timestamp.
 */
data class VkrProxyEventDto(
    val id: String,
    val viewId: String,
    val packageName: String?,
    val utmSource: String?,
    val utmMedium: String?,
    val utmCampaign: String?,
    val utmGroup: String?,
    val utmBanner: String?,
    val utmContent: String?,
    val utmTerm: String?,
    val timestamp: Long,
    val deviceId: String?,
)
