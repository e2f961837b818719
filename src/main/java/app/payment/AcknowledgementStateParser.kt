/*
 * Maps a stored acknowledgement string to AcknowledgementState by exact, case-sensitive name; null
 * gives UNKNOWN.
 */
package app.payment

import ru.rustore.sdk.pay.model.AcknowledgementState

class AcknowledgementStateParser(
    val crashReporter: CrashReporter
) {
    fun parse(value: String?): AcknowledgementState {
        return when (value) {
            "ACKNOWLEDGED" -> AcknowledgementState.ACKNOWLEDGED
            "PENDING" -> AcknowledgementState.PENDING
            "UNKNOWN", null -> AcknowledgementState.UNKNOWN
            else -> {
                // Other text, such as lowercase "pending", is reported to the crash tracer and
                // yields UNKNOWN instead of throwing.
                val error = IllegalArgumentException("Unknown acknowledge state: $value")
                crashReporter.tracer.report(error)
                AcknowledgementState.UNKNOWN
            }
        }
    }
}
