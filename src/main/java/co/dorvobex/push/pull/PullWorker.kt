/*
 * Runs as a self-restarting WorkManager job. Each run pulls pending notifications for the stored
 * app id, posts each one, and passes it to the foreground launch handler. Without stored push
 * settings the run finishes and getRestartDelay returns -1. When every pull try fails, the run
 * asks for a retry. Otherwise it asks to be rescheduled, with a 15-minute delay while settings
 * exist. Restarts reuse the unique work name with APPEND_OR_REPLACE, while DorvobexPush.init
 * enqueues the same name with REPLACE.
 */
package co.dorvobex.push.pull

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import co.dorvobex.AppServices
import co.dorvobex.DorvobexLogger
import co.dorvobex.LaunchRequest
import co.dorvobex.NotificationJsonDeserializer
import co.dorvobex.RequestOptions
import co.dorvobex.RestartPolicy
import co.dorvobex.WorkResult
import co.dorvobex.worker.SelfRestartingWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject

/** Pulls the waiting push notifications, shows them, and runs again later. */
class PullWorker(appContext: Context, params: WorkerParameters) : SelfRestartingWorker(appContext, params) {

    override suspend fun performWork(): WorkResult {
        val settings = AppServices.pushStorage.pushSettings ?: return WorkResult.Finished
        // Null means every try failed; an empty list still counts as success and leads to a
        // reschedule.
        val notifications = pull(settings.appId) ?: return WorkResult.Retry
        notifications.forEach { notification ->
            show(notification)
            AppServices.foregroundLaunchHandler.runIfForeground(notification)
        }
        return WorkResult.Reschedule
    }

    /** Up to [MAX_TRIES] tries, [STEP_MILLIS] more apart each time; null when all failed. */
    suspend fun pull(appId: String): List<LaunchRequest>? {
        // startedAt is taken once before all tries, so the logged time also includes earlier
        // failed tries and their pauses.
        val startedAt = System.currentTimeMillis()
        for (attempt in 1..MAX_TRIES) {
            try {
                val body = AppServices.apiClient.request(
                    "/push/pull",
                    JSONObject().put("app_id", appId),
                    requiresAuth = true,
                    retryPolicy = RequestOptions(maxTries = 1),
                )
                val array = JSONArray(body)
                val elapsed = System.currentTimeMillis() - startedAt
                DorvobexLogger.defaultLogger.logDebug("pulled ${array.length()} notifications in ${elapsed}ms, try $attempt")
                // A malformed element throws inside map and is caught below, so that try fails as
                // a whole and no partial list is returned.
                return (0 until array.length()).map { NotificationJsonDeserializer().fromJson(array.getJSONObject(it)) }
            } catch (e: Exception) {
                DorvobexLogger.defaultLogger.logDebug("pull try $attempt/$MAX_TRIES failed. $e")
                // With STEP_MILLIS at 1000 the pauses are 1000 ms and then 2000 ms; the third
                // failure returns null at once.
                if (attempt < MAX_TRIES) delay(STEP_MILLIS * attempt)
            }
        }
        return null
    }

    private fun show(notification: LaunchRequest) {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed on Android, which is why this runs
            // before every notification.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT))
        }
        @Suppress("DEPRECATION")
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(applicationContext, CHANNEL_ID) else Notification.Builder(applicationContext)
        // An application whose icon resource id is 0 falls back to the platform info icon.
        val icon = applicationContext.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info
        // When randomGroupId is set it becomes the notification id, so notifications that share it
        // replace one another; otherwise hashCode is used.
        manager.notify(
            notification.randomGroupId ?: notification.hashCode(),
            builder.setSmallIcon(icon).setContentTitle(notification.title).setContentText(notification.text).setAutoCancel(true).build(),
        )
    }

    /**
     * Returns -1 once the push settings are gone. PushTest shows that a -1 delay after a
     * reschedule leaves no new run queued.
     */
    override suspend fun getRestartDelay(): Long =
        if (AppServices.pushStorage.pushSettings == null) -1 else TimeUnit.MINUTES.toMillis(15)

    /**
     * Shares WORK_NAME with the REPLACE policy that DorvobexPush uses, so both paths act on one
     * unique pull chain.
     */
    override fun getRestartPolicy(): RestartPolicy = restartPolicy(ExistingWorkPolicy.APPEND_OR_REPLACE)

    companion object {
        const val WORK_NAME = "dorvobex_pull"
        const val CHANNEL_ID = "dorvobex_push"
        const val CHANNEL_NAME = "Notifications"
        const val MAX_TRIES = 3
        const val STEP_MILLIS = 1000L

        fun restartPolicy(existingWorkPolicy: ExistingWorkPolicy) =
            RestartPolicy(WORK_NAME, PullWorker::class.java, existingWorkPolicy)
    }
}
