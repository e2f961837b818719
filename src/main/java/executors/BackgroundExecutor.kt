package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The shared background executor, made on first use.
 */
object BackgroundExecutor {
    @JvmField
    val executorLazy: Lazy<Executor> = lazy { Executors.newSingleThreadExecutor() }
}
