/*
 * Initialises push in one background coroutine. It stores the settings, fetches an auth token with
 * retries, saves the token, subscribes this install, and then enqueues the pull worker with no
 * delay, replacing any pending pull. If no token is obtained, the coroutine stops after storing
 * the settings, so no subscription or pull is started. The stored settings are what PullWorker
 * later reads to decide whether to run.
 */
package co.dorvobex.push

import android.content.Context
import androidx.work.ExistingWorkPolicy
import co.dorvobex.AppServices
import co.dorvobex.LogStorage
import co.dorvobex.PushSettings
import co.dorvobex.PushSettingsToJsonAdapter
import co.dorvobex.RequestOptions
import co.dorvobex.SubscriptionState
import co.dorvobex.TokenFetchFailureLogger
import co.dorvobex.domain.RequestVars
import co.dorvobex.push.pull.PullWorker
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Push notifications: keeps the app's push settings, gets the auth token, subscribes this install
 * and starts pulling notifications.
 */
object DorvobexPush {
    const val AUTH_TOKEN = "DORVOBEX_AUTH_TOKEN"
    const val TOKEN_TRIES = 3

    fun init(context: Context, appId: String, token: String, vars: RequestVars?) {
        AppServices.scopeProvider.createScope().launch {
            val settings = PushSettings(appId, token, vars)
            AppServices.pushStorage.pushSettings = settings
            val authToken = fetchAuthToken(settings) ?: return@launch
            LogStorage.put(AppServices.preferences, AUTH_TOKEN, authToken)
            subscribe(context, appId)
            AppServices.perseveranceWorkManager.enqueue(PullWorker.restartPolicy(ExistingWorkPolicy.REPLACE), 0)
        }
    }

    private suspend fun fetchAuthToken(settings: PushSettings): String? {
        for (attempt in 1..TOKEN_TRIES) {
            try {
                // maxTries = 1 leaves all retrying to this loop, which logs each failure and waits
                // longer after each one.
                val body = AppServices.apiClient.request("/push/token", PushSettingsToJsonAdapter().toJson(settings), retryPolicy = RequestOptions(maxTries = 1))
                return JSONObject(body).getString("auth_token")
            } catch (e: Exception) {
                TokenFetchFailureLogger(attempt, e)
                // Waits 1000 ms after the first failure and 2000 ms after the second; after the
                // third failure it returns null without waiting.
                if (attempt < TOKEN_TRIES) delay(1000L * attempt)
            }
        }
        return null
    }

    // The AppInstall event carries this install's id; the subscription keeps it.
    private suspend fun subscribe(context: Context, appId: String) {
        // Reuses the stored install id when a subscription already exists, so a repeated init
        // keeps the same id; otherwise a random UUID is created.
        val install = co.dorvobex.AppInstall(System.currentTimeMillis(), AppServices.pushStorage.subscription?.installId ?: UUID.randomUUID().toString(), context.packageName, appId)
        AppServices.apiClient.request(
            "/push/subscribe",
            JSONObject()
                .put("created_date_timestamp", install.createdDateTimestamp)
                .put("uuid", install.uuid)
                .put("package_name", install.packageName)
                .put("app_id", install.appId),
            requiresAuth = true,
        )
        // Saved only after the request returns; if the request throws, the coroutine ends here and
        // the pull worker is not enqueued.
        AppServices.pushStorage.subscription = SubscriptionState(appId, install.uuid, install.createdDateTimestamp)
    }
}
