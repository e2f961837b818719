/*
 * Zero-argument factory for analytics dependencies. Kind 0 yields a new AnalyticsStorage, and any
 * other kind yields AnalyticsDispatchers built from three providers. INSTANCE_FACTORY is a shared
 * kind 0 instance.
 */
package app.update

import kotlin.jvm.internal.Lambda
import providers.DispatcherProvider
import providers.ScopeProvider

class UpdateDependencyFactory(arity: Int, private val kind: Int) : Lambda<Any>(arity), () -> Any {

    companion object {
        @JvmField
        val INSTANCE_FACTORY = UpdateDependencyFactory(0, 0)
    }

    override fun invoke(): Any {
        when (kind) {
            // Each call creates a new object and caches nothing.
            0 -> return AnalyticsStorage()
            else -> return AnalyticsDispatchers(
                DispatcherProvider(26),
                ScopeProvider(27),
                DispatcherProvider(27)
            )
        }
    }
}
