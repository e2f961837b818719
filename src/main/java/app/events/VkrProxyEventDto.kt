/*
 * Immutable record of one event with UTM fields, view and device data. Storage compares its id
 * when deciding whether to remove it.
 */
package app.events

data class VkrProxyEventDto(
    @JvmField val id: String,
    @JvmField val viewId: String,
    @JvmField val packageName: String?,
    @JvmField val utmSource: String?,
    @JvmField val utmMedium: String?,
    @JvmField val utmCampaign: String?,
    @JvmField val utmGroup: String?,
    @JvmField val utmBanner: String?,
    @JvmField val utmContent: String?,
    @JvmField val utmTerm: String?,
    @JvmField val timestamp: Long,
    @JvmField val deviceId: String?,
)
