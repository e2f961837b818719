/*
 * Holds one FSA event: its name, optional parameters and timestamp as text.
 */
package app.events

data class FsaEventDataDto(
    val eventName: String,
    val eventParams: FsaEventParamsDto?,
    val eventTimestamp: String
)
