/*
 * Supplies purchase-session values by mode. Mode 1 reads the current session from the host's
 * store. Mode 0 and every other mode build the same Single-based chain: it requests data for this
 * app's package name, maps the response and then the result through PackageNameMapper, flat-maps
 * with one SessionLambda and maps with another. The two chains differ only in the SessionLambda
 * modes they use, 0 and 1 versus 2 and 3.
 */
package app.payment

import kotlin.jvm.internal.Lambda
import app.tasks.Singles
import app.tasks.MapSingle
import app.tasks.FlatMapSingle

class PurchaseFlowProvider(
        private val host: PurchaseFlowHost,
        private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
        override fun invoke(): Any = when (mode) {
                0 -> {
                        val environment = host.environment
                        val packageName = environment.context.packageName
                        val source = Singles.map(environment.appContext.request(packageName), PackageNameMapper.TO_RESPONSE)
                        val transform = MapSingle(source, PackageNameMapper.TO_RESULT)
                        val lambda = SessionLambda(host, 0)
                        Singles.map(FlatMapSingle(transform, lambda), SessionLambda(host, 1))
                }
                // The cast throws if the reference is empty or holds another type.
                1 -> host.sessionStore.reference.get() as PurchaseSession
                else -> {
                        val environment = host.environment
                        val packageName = environment.context.packageName
                        val source = Singles.map(environment.appContext.request(packageName), PackageNameMapper.TO_RESPONSE)
                        val transform = MapSingle(source, PackageNameMapper.TO_RESULT)
                        val lambda = SessionLambda(host, 2)
                        Singles.map(FlatMapSingle(transform, lambda), SessionLambda(host, 3))
                }
        }
}
