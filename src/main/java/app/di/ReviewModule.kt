package app.di

import android.content.Context
import app.push.completion.ServiceFactory
import app.push.completion.StateFactory

/** The review SDK's parts for one context, each built on first use (ServiceFactory kinds 0-3). */
class ReviewModule(
    val context: Context,
    val parameters: Map<String, Any>,
) {
    val dataRecord = lazy(ServiceFactory(this, 0))
    val component = lazy(ServiceFactory(this, 1))
    val dataSource = lazy(ServiceFactory(this, 2))
    val referrerFlows = lazy(ServiceFactory(this, 3))
    val state = lazy(StateFactory)
}
