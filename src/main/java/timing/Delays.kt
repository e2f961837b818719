package timing

import app.reactive.Schedulers
import app.tasks.Single
import app.tasks.SourceFactory
import reactive.ChainedSingle

object Delays {
    /** Gives the value of [single] [delayMillis] after it arrives (on the worker scheduler). */
    @JvmStatic
    fun delay(single: Single, delayMillis: Long): ChainedSingle =
        ChainedSingle(single, SourceFactory(Schedulers.worker(), delayMillis), 1)
}
