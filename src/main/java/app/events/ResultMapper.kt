/*
 * Attaches a fixed EventKey to results: mode 0 swaps a Unit result for the key, other modes pair
 * the key with the request.
 */
package app.events

import app.purchases.PurchaseRequest
import kotlin.jvm.internal.Lambda

class ResultMapper(private val params: EventKey, private val mode: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(it: Any?): Any? = when (mode) {
        0 -> {
            it as Unit
            params
        }
        else -> Pair(params, it as PurchaseRequest?)
    }
}
