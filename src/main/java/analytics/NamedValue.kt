package analytics

/** A value known by its name (a stored uuid, for one). */
data class NamedValue(val name: String)
