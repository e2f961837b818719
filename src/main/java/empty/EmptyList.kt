package empty

/** The empty list, as one shared value. */
object EmptyList {
    @JvmField
    val instance: List<Any?> = emptyList()
}
