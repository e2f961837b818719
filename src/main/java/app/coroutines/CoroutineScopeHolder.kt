package app.coroutines

/** The promise completer under the name ProviderLambda uses: one class with completion.CoroutineScopeHolder. */
typealias CoroutineScopeHolder = completion.CoroutineScopeHolder
