/*
 * Supplies analytics objects from a ModuleHolder, chosen by kind. Kinds 0 and 1 read the value of
 * Lazy fields in the module, so those dependencies are created on first access. Kind 2 builds
 * preferences over a ContextAdapter. Any other kind reads the ReferrerDataRecord from an
 * AnalyticsComponents instance obtained through a cache factory for the context.
 */
package app.update

import analytics.AnalyticsComponents
import android.content.Context
import di.ModuleHolder
import kotlin.jvm.internal.Lambda
import analytics.metrics.ReferrerDataRecord
import shared.ContextAdapter

class UpdateServiceProvider(
    private val module: ModuleHolder,
    private val kind: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return AnalyticsRepository(
                    (module.storage as Lazy<*>).value as AnalyticsStorage,
                    (module.record as Lazy<*>).value as ReferrerDataRecord
                )
            }

            1 -> {
                // The module fields are cast to the expected types, so a field of another type
                // fails with ClassCastException.
                return UpdateAnalytics(
                    (module.repository as Lazy<*>).value as AnalyticsRepository,
                    (module.dispatchers as Lazy<*>).value as AnalyticsDispatchers,
                    (module.preferences as Lazy<*>).value as AnalyticsPreferences,
                    module.context as Context
                )
            }

            2 -> {
                return AnalyticsPreferences(ContextAdapter(module.context as Context, 1))
            }

            else -> {
                val context = module.context as Context
                val analyticsComponents =
                    AnalyticsComponents.cacheFactory.getInstance(context)
                // The record is itself lazy and is read from the cached components, not created
                // here.
                return (analyticsComponents.record.value as ReferrerDataRecord)
            }
        }
    }
}
