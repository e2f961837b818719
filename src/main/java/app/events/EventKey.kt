package app.events

class EventKey(
    val eventId: String,
    val viewId: String,
    val packageName: String,
    val utmSource: String,
    val utmMedium: String?,
) {

    // eventId does not take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventKey) return false
        return viewId == other.viewId && packageName == other.packageName &&
            utmSource == other.utmSource && utmMedium == other.utmMedium
    }

    /**
     * Hashes the same four fields that equals compares, so keys differing only in eventId match. A
     * null utmMedium adds 0.
     */
    override fun hashCode(): Int {
        var result = viewId.hashCode()
        result = result * 31 + packageName.hashCode()
        result = result * 31 + utmSource.hashCode()
        return result * 31 + (utmMedium?.hashCode() ?: 0)
    }
}
