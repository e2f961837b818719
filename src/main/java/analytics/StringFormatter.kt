/*
 * Formats values as hex bytes or single-quoted text, and a value of the wrong type fails its cast.
 */
package analytics

internal enum class StringFormatter : (Any?) -> Any? {
    HEX_FORMATTER,
    QUOTED_FORMATTER,
    NAMED_QUOTED_FORMATTER;

    override operator fun invoke(value: Any?): Any? = when (this) {
        // toByte keeps the low eight bits, so 255 gives ff and 256 gives 00.
        HEX_FORMATTER -> "%02x".format((value as Number).toByte())
        QUOTED_FORMATTER -> "'${value as String}'"
        NAMED_QUOTED_FORMATTER -> "'${(value as NamedValue).name}'"
    }
}
