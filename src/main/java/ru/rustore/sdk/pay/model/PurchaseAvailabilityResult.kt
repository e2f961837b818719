/*
 * Purchases are either available, or unavailable with a cause attached.
 */
package ru.rustore.sdk.pay.model

sealed class PurchaseAvailabilityResult {
    object Available : PurchaseAvailabilityResult()

    data class Unavailable(val cause: Throwable) : PurchaseAvailabilityResult()
}
