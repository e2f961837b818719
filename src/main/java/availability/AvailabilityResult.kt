package availability

/** Whether the push service can be used on this device. */
sealed class AvailabilityResult

object Available : AvailabilityResult()

object Unavailable : AvailabilityResult()
