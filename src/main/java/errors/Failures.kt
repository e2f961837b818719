/*
 * Throws NoWhenBranchMatchedException where no case of a branch matched.
 */
package errors

object Failures {
    @JvmStatic
    fun unreachable(): Nothing = throw NoWhenBranchMatchedException()
}
