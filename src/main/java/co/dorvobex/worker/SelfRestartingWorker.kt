/*
 * Base for CoroutineWorker subclasses whose performWork outcome decides the WorkManager Result:
 * Reschedule may queue a later run through ScheduleRestart and then succeeds, Retry asks
 * WorkManager to retry, and Finished succeeds.
 */
package co.dorvobex.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.dorvobex.RestartPolicy
import co.dorvobex.ScheduleRestart
import co.dorvobex.WorkResult
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

abstract class SelfRestartingWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    abstract suspend fun performWork(): WorkResult

    abstract suspend fun getRestartDelay(): Long

    abstract fun getRestartPolicy(): RestartPolicy

    override suspend fun doWork(): Result {
        val result = performWork()
        return if (result is WorkResult.Reschedule) {
            // getRestartDelay and getRestartPolicy are consulted only for Reschedule results.
            val delay = getRestartDelay()
            // -1 means no restart is scheduled
            if (delay != -1L) {
                val restartPolicy = getRestartPolicy()
                // NonCancellable lets the restart be scheduled even if the worker is cancelled
                // while this call suspends.
                withContext(NonCancellable) { ScheduleRestart(restartPolicy, delay) }
            }
            Result.success()
        } else if (result is WorkResult.Retry) {
            Result.retry()
        } else if (result is WorkResult.Finished) {
            Result.success()
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
}
