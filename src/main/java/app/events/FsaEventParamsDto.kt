/*
 * Immutable value holding one required product identifier, compared by value.
 */
package app.events

data class FsaEventParamsDto(
    val productId: String,
)
