package app.jobs

/** A job that is started once it is due. */
fun interface ScheduledJob {
    fun start()
}
