/*
 * Holds one metrics event: a name, string key-value data and a time in milliseconds. The primary
 * constructor takes data first, the second takes the name first and stamps the current clock time.
 */
package analytics.metrics

public class MetricsEvent(
    public val eventData: Map<String, String>,
    public val eventName: String,
    public val eventTime: Long,
) {
    public constructor(
        eventName: String,
        eventData: Map<String, String>,
    ) : this(
        eventName = eventName,
        eventData = eventData,
        eventTime = System.currentTimeMillis()
    )

    /**
     * Equality ignores eventTime, so the same name and data recorded at 100 and 200 ms compare
     * equal and share one set entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetricsEvent) return false
        if (eventName != other.eventName) return false
        if (eventData != other.eventData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + eventData.hashCode()
        return result
    }

    override fun toString(): String {
        return "MetricsEvent(eventName='$eventName', eventData=$eventData, eventTime=$eventTime)"
    }
}
