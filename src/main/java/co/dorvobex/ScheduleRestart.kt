package co.dorvobex

/** Enqueues the policy's worker again, to run after [delayMillis]. */
fun ScheduleRestart(restartPolicy: RestartPolicy, delayMillis: Long) {
    // The policy's existingWorkPolicy decides whether a run that is already queued stays or is
    // replaced.
    AppServices.perseveranceWorkManager.enqueue(restartPolicy, delayMillis)
}
