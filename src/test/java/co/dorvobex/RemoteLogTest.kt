/*
 * Tests RemoteLogSender against a local StubServer whose settings each test chooses. It covers a
 * logged message reaching the log endpoint with its level and device info, per-level rate limits
 * going silent, saved logs sent in batches and kept after a failed send, and saved logs pruned
 * when the minimum level rises. setUp starts a fresh server and points the SDK's domains at it,
 * and tearDown closes it. Most tests build their own sender, so its settings come from the server
 * as set at that moment.
 */
package co.dorvobex

import co.dorvobex.log.LogLevel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RemoteLogTest {
    /**
     * Replaced in every setUp, so recorded requests and failing paths never carry over between
     * tests.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = startServer(app)
        // Attached after startServer has written the server's domains into this app's shared
        // preferences.
        AppServices.appContextProvider.attachContext(app)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Replaces the whole settings object. limits maps a level to a count, such as warning to 3,
     * and defaults to an empty object.
     */
    private fun settings(minLevel: String, limits: JSONObject = JSONObject()) {
        server.settings = JSONObject().put("min_log_level", minLevel).put("limits", limits)
    }

    /** A sender of its own, so that each one asks the server for its settings anew. */
    private fun newSender(): Pair<RemoteLogSender, PrevHolder> {
        val loader = SettingsLoader(AppServices.appContextProvider, AppServices.scopeProvider.createScope(), AppServices.registry)
        val store = PrevHolder(loader)
        val settings = SettingsRepository(SettingsDataSource(AppServices.apiClient, AppServices.registry), loader, AppServices.logStorage)
        val sender = RemoteLogSender(RemoteLoggerDataSource(AppServices.apiClient, AppServices.registry), AppServices.appContextProvider, AppServices.logStorage, store, settings)
        return sender to store
    }

    private fun record(level: LogLevel, message: String = "m") = LogRecord(level, message, null, System.currentTimeMillis(), false)

    /**
     * Messages of every log posted to /sdk/logs, request by request in arrival order, flattened
     * into one list.
     */
    private fun sentMessages() = server.received("/sdk/logs").flatMap { body ->
        val logs = body.getJSONArray("logs")
        (0 until logs.length()).map { logs.getJSONObject(it).getString("message") }
    }

    @Test
    fun loggedMessageReachesServerLogEndpoint() {
        settings("IMPORTANT")
        DorvobexLogger.defaultLogger.log("hello server")
        // Sending can finish after log returns, so the test runs the main looper until something
        // arrives.
        waitUntil { sentMessages().isNotEmpty() }
        // single fails if the message went out in more than one request.
        val log = server.received("/sdk/logs").single().getJSONArray("logs").getJSONObject(0)
        assertEquals("hello server", log.getString("message"))
        assertEquals("IMPORTANT", log.getString("level"))
        assertEquals(RuntimeEnvironment.getApplication().packageName, log.getJSONObject("device_info").getString("package_name"))
    }

    @Test
    fun levelLimitStartsSilenceThatOnlyTheRateLimitNoticePasses() = runBlocking {
        settings("FULL", JSONObject().put("warning", 3))
        val (sender, store) = newSender()
        // With a warning limit of 3, four warnings are sent, and afterwards the store must hold a
        // silence timestamp.
        repeat(4) { sender.sendLog(record(LogLevel.WARNING, "w$it")) }
        assertNotNull(store.getStoredTimestamp())
        sender.sendLog(record(LogLevel.ERROR, "error while silent"))
        // Exactly three messages are expected: w0, w1 and then the rate-limit notice. The error
        // sent during silence is not among them.
        waitUntil { sentMessages().size == 3 }
        assertEquals(listOf("w0", "w1"), sentMessages().take(2))
        assertTrue(sentMessages()[2].startsWith("Log rate limit exceeded for level warning. Going silent"))
    }

    @Test
    fun savedLogsGoInBatchesOf30AndStayUntilSent() = runBlocking {
        settings("FULL", JSONObject().put("other", 1000))
        val (sender, store) = newSender()
        repeat(31) { sender.saveLog(record(LogLevel.IMPORTANT)) }
        // With the endpoint failing, all 31 saved records must stay stored.
        server.failing += "/sdk/logs"
        sender.sendSavedLogs()
        assertEquals(31, store.getStoredLogs()!!.size)
        server.failing.clear()
        // Clearing recorded requests leaves only the second attempt for the batch-size check,
        // where 31 records go out as 30 and then 1.
        server.requests.clear()
        sender.sendSavedLogs()
        assertEquals(listOf(30, 1), server.received("/sdk/logs").map { it.getJSONArray("logs").length() })
        assertEquals(0, store.getStoredLogs()!!.size)
    }

    @Test
    fun savedLogsAboveNewMinimumLevelArePruned() = runBlocking {
        settings("FULL")
        val (before, store) = newSender()
        before.saveLog(record(LogLevel.ERROR, "error"))
        before.saveLog(record(LogLevel.FULL, "debug"))
        // The minimum level rises to ERROR only after both records are saved, and a new sender
        // fetches the new settings.
        settings("ERROR")
        newSender().first.sendSavedLogs()
        assertEquals(listOf("error"), sentMessages())
        // The first sender's store also reads empty, so saved logs are shared between senders, and
        // the FULL record is gone without being sent.
        assertNull(store.getStoredLogs()!!.firstOrNull())
    }
}
