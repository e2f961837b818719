/*
 * Holds analytics event data. equals, hashCode and toString depend only on eventData, and toString
 * always names the event sdkInfo.
 */
package app.push.completion

public data class ReviewAnalyticsEvent(
    public val eventData: Map<*, *>,
) {
    override fun hashCode(): Int {
        return eventData.hashCode() + 249895160
    }

    override fun toString(): String {
        return "ReviewAnalyticsEvent(eventName=sdkInfo, eventData=$eventData)"
    }
}
