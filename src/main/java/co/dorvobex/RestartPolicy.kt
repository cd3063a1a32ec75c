package co.dorvobex

import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker

/** Which unique work a restart enqueues, and how it meets work already under that name. */
data class RestartPolicy(
    val workName: String,
    val workerClass: Class<out ListenableWorker>,
    val existingWorkPolicy: ExistingWorkPolicy,
)
