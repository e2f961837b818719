package lists

object Lists {
    /** A list of just [value]. */
    @JvmStatic
    fun singleton(value: Any?): List<Any?> = listOf(value)
}
