/*
 * Checks a start driven by the manifest from end to end. A log that failed to send before the
 * start is sent afterwards. WorkManager is initialized, a session id exists, the initializer's
 * result is the one AppServices holds, and an activity started later is tracked.
 */
package co.dorvobex

import android.app.Activity
import androidx.startup.AppInitializer
import androidx.work.WorkManager
import co.dorvobex.log.LogLevel
import co.dorvobex.startup.DorvobexInitializer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Test
    fun manifestStartStartsSessionResendsSavedLogsAndTracksActivities() {
        val app = RuntimeEnvironment.getApplication()
        startServer(app).use { server ->
            server.settings = JSONObject().put("min_log_level", "FULL")
            // With the log endpoint failing, this send cannot reach the server, so the record
            // stays saved for startup to resend.
            server.failing += "/sdk/logs"
            AppServices.appContextProvider.attachContext(app)
            runBlocking { AppServices.remoteLogSender.sendLog(LogRecord(LogLevel.ERROR, "from an earlier run", null, 1L, false)) }
            server.failing.clear()

            startSdk()

            assertTrue(WorkManager.isInitialized())
            assertNotNull(AppServices.logStorage.getSessionId())
            // The saved record is expected first in the last request to the log endpoint.
            val logs = server.received("/sdk/logs").last().getJSONArray("logs")
            assertEquals("from an earlier run", logs.getJSONObject(0).getString("message"))
            // Asking AppInitializer for the component again must yield the same object that
            // AppServices holds.
            assertSame(AppServices.startupResult, AppInitializer.getInstance(app).initializeComponent(DorvobexInitializer::class.java))
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // An activity built after the start must be found among the tracked activities in the
            // STARTED state.
            assertSame(activity, AppContextProvider.findActivity(AppServices.appContextProvider.activities, ActivityState.STARTED))
        }
    }
}
