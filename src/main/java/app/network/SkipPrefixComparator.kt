/*
 * Orders strings by their characters from index 4 onward, then by length.
 */
package app.network

/**
 * Compares strings while ignoring their first four characters.
 */
class SkipPrefixComparator : Comparator<String> {

    public override fun compare(a: String, b: String): Int {
        val limit = Math.min(a.length, b.length)
        // Strings of four characters or fewer skip the loop and compare by length alone, so
        // "abcdX" equals "wxyzX" and "ab" sorts before "abcdef".
        var i = 4
        while (i < limit) {
            val charA = a[i]
            val charB = b[i]
            if (charA != charB) {
                return if (charA < charB) -1 else 1
            }
            i++
        }

        // When the compared characters all match, the shorter string comes first.
        if (a.length == b.length) return 0
        return if (a.length < b.length) -1 else 1
    }
}
