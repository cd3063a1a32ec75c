package co.dorvobex

/** What a [co.dorvobex.worker.SelfRestartingWorker] run asks for next. */
sealed class WorkResult {
    /**
     * Reschedule runs again after getRestartDelay; Retry lets WorkManager retry; Finished stops.
     */
    object Reschedule : WorkResult()

    object Retry : WorkResult()

    object Finished : WorkResult()
}
