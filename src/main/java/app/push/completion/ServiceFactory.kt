/*
 * Supplies review-module objects by kind, with inputs read from ReviewModule. Kind 0 takes a
 * ReferrerDataRecord from the analytics cache for the module's context. Kind 2 builds a
 * ReviewDataSource from state and record. Kind 1 builds a ReviewComponent from the data source and
 * flows. Any other kind builds ReferrerFlows from the module parameters. Each Lazy field is
 * unwrapped with value and cast, so a mismatched type throws ClassCastException.
 */
package app.push.completion

import android.content.Context
import analytics.AnalyticsComponents
import analytics.metrics.ReferrerDataRecord
import app.config.ConfigSource
import app.di.ReviewModule
import app.loader.Loader
import kotlin.jvm.internal.Lambda

class ServiceFactory(val source: ReviewModule, val kind: Int) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val appContext = source.context as Context
                val components = AnalyticsComponents.cacheFactory.from(
                    appContext
                )
                return components.dataRecord.value as ReferrerDataRecord
            }
            1 -> {
                val data = (source.dataSource as Lazy<*>).value as ReviewDataSource
                val flows = (source.referrerFlows as Lazy<*>).value as ReferrerFlows
                return ReviewComponent(data, flows)
            }
            2 -> {
                val state = (source.state as Lazy<*>).value as ReviewState
                val record = (source.dataRecord as Lazy<*>).value as ReferrerDataRecord
                return ReviewDataSource(state, record)
            }
            else -> {
                return ReferrerFlows(
                    ConfigSource(11),
                    ValueMap(source.parameters as Map<String, Any>),
                    Loader(12)
                )
            }
        }
    }
}
