package app.payment

import app.push.completion.FlowUtils
import app.tasks.ReferrerFlatMapper
import app.tasks.ReferrerMapper
import kotlin.jvm.internal.Lambda

/**
 * Builds a value chosen by mode: 0 and any mode other than 1 build the same package-name request
 * chain, with different SessionLambda variants.
 */
class PurchaseFlowProvider(
        private val host: PurchaseFlowHost,
        private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
        override fun invoke(): Any = when (mode) {
                0 -> {
                        val environment = host.environment
                        val packageName = environment.context.packageName
                        // The request is keyed by this app's own package name.
                        val source = FlowUtils.map(environment.appContext.request(packageName), PackageNameMapper.TO_RESPONSE)
                        val transform = ReferrerMapper(source, PackageNameMapper.TO_RESULT, 1)
                        val lambda = SessionLambda(host, 0)
                        FlowUtils.map(ReferrerFlatMapper(transform, lambda, 1), SessionLambda(host, 1))
                }
                // Fails if the stored reference is null or not a PurchaseSession.
                1 -> host.sessionStore.reference.get() as PurchaseSession
                else -> {
                        val environment = host.environment
                        val packageName = environment.context.packageName
                        val source = FlowUtils.map(environment.appContext.request(packageName), PackageNameMapper.TO_RESPONSE)
                        val transform = ReferrerMapper(source, PackageNameMapper.TO_RESULT, 1)
                        val lambda = SessionLambda(host, 2)
                        FlowUtils.map(ReferrerFlatMapper(transform, lambda, 1), SessionLambda(host, 3))
                }
        }
}
