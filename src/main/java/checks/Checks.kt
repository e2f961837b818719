package checks

object Checks {
    /** A when over a sealed type met a value of none of its branches. */
    @JvmStatic
    fun noWhenBranchMatched() {
        throw NoWhenBranchMatchedException()
    }
}
