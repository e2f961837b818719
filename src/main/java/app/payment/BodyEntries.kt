package app.payment

/** The pay API answer's step whose "body" is a flat object of strings (SwitchFunction kind 1). */
class EntriesRemoteSource(val parser: PayUtils = PayUtils)

/** One key and its string value of such a body. */
data class BodyEntry(val key: String, val value: String)
