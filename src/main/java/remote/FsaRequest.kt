package remote

import app.events.FsaEventDataDto

/**
 * One FSA event as it is posted: who (the phone number hash), which app, and the event.
 */
data class FsaRequest(
    val phoneNumberSha256: String,
    val packageName: String,
    val data: FsaEventDataDto,
)
