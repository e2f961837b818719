package app.update

import providers.DispatcherProvider
import providers.ScopeProvider

/** Where the update SDK's analytics work runs: the IO dispatcher, a scope, the default dispatcher. */
class AnalyticsDispatchers(
    val io: DispatcherProvider,
    val scope: ScopeProvider,
    val default: DispatcherProvider,
)
