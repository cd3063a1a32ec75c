/*
 * Robolectric tests of push. They cover bridge init through to a shown notification and a
 * 15-minute rescheduled pull, the three outcomes of SelfRestartingWorker, and the foreground
 * launch handler. Each test starts a stub server and the SDK, then attaches the application
 * context.
 */
package co.dorvobex

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkInfo.State.ENQUEUED
import androidx.work.WorkInfo.State.SUCCEEDED
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import co.dorvobex.push.DorvobexPush
import co.dorvobex.push.pull.PullWorker
import co.dorvobex.worker.SelfRestartingWorker
import com.facebook.react.bridge.ReactApplicationContext
import com.lorsator.DorvobexNotificationModule
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** WorkManager and androidx.startup start once per JVM, with the first test's app: the job test (init...) runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServer(app)
        startSdk()
        AppServices.appContextProvider.attachContext(app)
    }

    @After
    fun tearDown() = server.close()

    private fun workInfos(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    @Test
    fun initThroughBridgeSubscribesPullsShowsAndReschedules() {
        // Queues one notification for the stub server to return from its pull endpoint.
        server.notifications += JSONObject().put("title", "Hello").put("text", "World")
        // init returns before any of the work is done, so each check below waits for its result.
        DorvobexNotificationModule(ReactApplicationContext(app)).init("app-1", "push-token", "{\"var1\":\"a\"}")

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitUntil { shadowOf(manager).allNotifications.isNotEmpty() }
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Hello", shadowOf(shown).contentTitle.toString())
        assertEquals("World", shadowOf(shown).contentText.toString())
        assertEquals(PullWorker.CHANNEL_ID, shown.channelId)
        assertEquals(server.authToken, app.getSharedPreferences("dorvobex", Context.MODE_PRIVATE).getString(DorvobexPush.AUTH_TOKEN, null))
        assertEquals("app-1", server.received("/push/subscribe").single().getString("app_id"))
        // A single pull request shows that the first worker run succeeded on its first try.
        assertEquals(1, server.received("/push/pull").size)
        // The next run is queued with the 15-minute restart delay because push settings are
        // stored.
        waitUntil { workInfos(PullWorker.WORK_NAME).any { it.state == ENQUEUED && it.initialDelayMillis == TimeUnit.MINUTES.toMillis(15) } }
    }

    /**
     * A test worker whose outcome, restart delay and unique work name all come from its input
     * data.
     */
    class OutcomeWorker(context: Context, params: WorkerParameters) : SelfRestartingWorker(context, params) {
        override suspend fun performWork() = when (inputData.getString("outcome")) {
            "retry" -> WorkResult.Retry
            "finished" -> WorkResult.Finished
            else -> WorkResult.Reschedule
        }

        override suspend fun getRestartDelay() = inputData.getLong("delay", -1)

        override fun getRestartPolicy() = RestartPolicy(inputData.getString("name")!!, OutcomeWorker::class.java, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    /** (state, attempts, initial delay) of the worker's unique work once it has settled. */
    private fun run(outcome: String, delay: Long = -1): Set<Triple<WorkInfo.State, Int, Long>> {
        // Each outcome and delay pair gets its own unique work name, so the runs do not interfere
        // with one another.
        val name = "$outcome$delay"
        val data = workDataOf("outcome" to outcome, "delay" to delay, "name" to name)
        WorkManager.getInstance(app).enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.Builder(OutcomeWorker::class.java).setInputData(data).build())
        var infos = listOf<WorkInfo>()
        waitUntil {
            infos = workInfos(name)
            // Settled means every entry is finished or enqueued, and no enqueued entry is still
            // the untouched first request with 0 attempts and 0 delay.
            infos.none { !it.state.isFinished && it.state != ENQUEUED || it.state == ENQUEUED && it.runAttemptCount == 0 && it.initialDelayMillis == 0L }
        }
        return infos.map { Triple(it.state, it.runAttemptCount, it.initialDelayMillis) }.toSet()
    }

    @Test
    fun selfRestartingWorkerOutcomes() {
        // Reschedule with a 60-second delay leaves the run succeeded and a new request waiting 60
        // 000 ms.
        assertEquals(setOf(Triple(SUCCEEDED, 1, 0L), Triple(ENQUEUED, 0, 60_000L)), run("reschedule", 60_000))
        // With a delay of -1 nothing is queued again.
        assertEquals(setOf(Triple(SUCCEEDED, 1, 0L)), run("reschedule"))
        // Retry leaves the same request enqueued with one attempt counted.
        assertEquals(setOf(Triple(ENQUEUED, 1, 0L)), run("retry"))
        assertEquals(setOf(Triple(SUCCEEDED, 1, 0L)), run("finished"))
    }

    private fun handle(notification: JSONObject) {
        // Runs the handler in an SDK scope and blocks until the job completes.
        val job = AppServices.scopeProvider.createScope().launch {
            AppServices.foregroundLaunchHandler.runIfForeground(NotificationJsonDeserializer().fromJson(notification))
        }
        waitUntil { job.isCompleted }
    }

    @Test
    fun linkOpensOnlyInForegroundWhenAskedEventAndCounterAlways() {
        val url = "https://example.com/offer"
        // put mutates link in place, so each later call overwrites open_on_foreground on the same
        // object.
        val link = JSONObject().put("target_url", url).put("impression_data", "imp")
        val counted = AppServices.loadStep.count
        handle(link.put("open_on_foreground", true))
        shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW to url, it.action to it.dataString) }
        handle(link.put("open_on_foreground", false))
        assertNull(shadowOf(app).nextStartedActivity)
        // An empty process list makes the app look as if it is not in the foreground.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        handle(link.put("open_on_foreground", true))
        assertNull(shadowOf(app).nextStartedActivity)

        // All three notifications send an event and raise the counter, whether or not their link
        // was opened.
        waitUntil { server.received("/push/event").size == 3 }
        assertEquals(counted + 3, AppServices.loadStep.count)
    }
}
