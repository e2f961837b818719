package app.events

class EventKey(
    @JvmField val id: String,
    @JvmField val phoneNumberSha256: String,
    @JvmField val authToken: String,
    @JvmField val eventName: String,
    @JvmField val productId: String?,
) {

    // id does not take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventKey) return false
        return phoneNumberSha256 == other.phoneNumberSha256 && authToken == other.authToken &&
            eventName == other.eventName && productId == other.productId
    }

    /**
     * Hashes the same four fields that equals compares, so keys differing only in id match. A
     * null productId adds 0.
     */
    override fun hashCode(): Int {
        var result = phoneNumberSha256.hashCode()
        result = result * 31 + authToken.hashCode()
        result = result * 31 + eventName.hashCode()
        return result * 31 + (productId?.hashCode() ?: 0)
    }
}
