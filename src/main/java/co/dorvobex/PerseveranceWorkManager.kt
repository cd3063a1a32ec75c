/*
 * Turns a RestartPolicy into one-time work, delayed by the given milliseconds, and enqueues it as
 * unique work under the policy's name.
 */
package co.dorvobex

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/** Enqueues the SDK's workers with WorkManager. */
class PerseveranceWorkManager(private val contextProvider: AppContextProvider) {
    fun enqueue(policy: RestartPolicy, delayMillis: Long) {
        val request = OneTimeWorkRequest.Builder(policy.workerClass)
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .build()
        // The policy's existingWorkPolicy decides whether work already queued under that name is
        // kept, replaced or appended to.
        WorkManager.getInstance(contextProvider.getContext())
            .enqueueUniqueWork(policy.workName, policy.existingWorkPolicy, request)
    }
}
