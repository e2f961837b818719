/*
 * Turns each regex match into its text with a leading underscore.
 */
package text.regex

import kotlin.text.MatchResult

internal object GroupPrefixer : (MatchResult) -> String {
    override fun invoke(m: MatchResult): String = "_${m.value}"
}
