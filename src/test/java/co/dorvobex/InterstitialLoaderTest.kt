/*
 * Robolectric tests, run against a local stub server, that cover the interstitial bridge module,
 * the readiness checks in hasNext, and the host fallback of RetryingRequest. Each test starts a
 * fresh server and SDK and closes the server afterwards. The first test drives createLoader,
 * start, next and stop through promises. The second toggles SDK readiness and the network. The
 * third points the stored domain map at two stub servers and checks back-off, fallback, the error
 * text and the auth requirement.
 */
package co.dorvobex

import android.content.Context
import android.net.ConnectivityManager
import co.dorvobex.domain.RequestVars
import co.dorvobex.interstitial.DorvobexInterstitial
import co.dorvobex.interstitial.InterstitialLoader
import com.facebook.react.bridge.ReactApplicationContext
import com.lorsator.DorvobexInterstitialModule
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class InterstitialLoaderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServer(app)
        startSdk()
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun bridgeLoaderResolvesAnInterstitialOrRejectsNoContent() {
        server.addAd(7, "ad-7")
        val module = DorvobexInterstitialModule(ReactApplicationContext(app))
        // Vars are passed as a JSON string; the request check below expects var1 to reach the
        // server inside the vars object.
        val loaderId = RecordingPromise().also { module.createLoader(7.0, "{\"var1\":\"a\"}", it) }.await() as String
        module.loaderStartLoading(loaderId)
        val interstitialId = RecordingPromise().also { module.loaderNext(loaderId, 5000.0, it) }.await()
        assertTrue(interstitialId is String)
        val request = server.received("/interstitial/ads").single()
        assertEquals(7, request.getLong("zone_id"))
        assertEquals("a", request.getJSONObject("vars").getString("var1"))
        // Loading an ad also downloads its image from the server.
        assertTrue(server.requests.any { it.url.encodedPath == "/images/ad-7.png" })
        module.loaderStopLoading(loaderId)

        val emptyLoaderId = RecordingPromise().also { module.createLoader(8.0, null, it) }.await() as String
        module.loaderStartLoading(emptyLoaderId)
        // await surfaces the promise rejection as an ExecutionException whose cause carries the
        // rejection message.
        val rejected = assertThrows(ExecutionException::class.java) { RecordingPromise().also { module.loaderNext(emptyLoaderId, 1000.0, it) }.await() }
        assertEquals("no content", rejected.cause!!.message)
        // A fresh loader for the same empty zone returns NoContent from getNext right away.
        assertSame(InterstitialLoader.Result.Error.NoContent, DorvobexInterstitial.createLoader(8, null).getNext())
    }

    @Test
    fun hasNextNeedsReadinessNetworkPrefetchRoomAndACachedAd() {
        server.addAd(9, "ad-9a")
        server.addAd(9, "ad-9b")
        val loader = DorvobexInterstitial.createLoader(9, null)
        assertFalse(loader.hasNext())
        // Fills the cache for zone 9 using default vars. hasNext turning true afterwards shows
        // that a loader made with null vars reads the entry cached under RequestVars().hashCode().
        runBlocking { AppServices.interstitialRepository.fetchOrRequestInBackground(LoaderRequest(9, RequestVars(), null)) }
        waitUntil { AppServices.interstitialRepository.existsCachedAd(9, RequestVars().hashCode()) }
        assertTrue(loader.hasNext())

        // Even with an ad cached, hasNext must be false while the SDK is not ready.
        AppServices.initializationStatus.isReady = false
        assertFalse(loader.hasNext())
        AppServices.initializationStatus.isReady = true

        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network the cached ad is also hidden; the saved network info is restored
        // right after.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(loader.hasNext())
        connectivity.setActiveNetworkInfo(network)

        assertTrue(loader.getNext() is InterstitialLoader.Result.Data)
        // After one ad is taken, hasNext is false here even though the server holds two ads for
        // zone 9.
        assertFalse(loader.hasNext())
    }

    /**
     * Builds a request to /sdk/logs whose back-off waits 200 ms times the attempt number, for
     * example 200 ms after attempt 1.
     */
    private fun request(maxTries: Int, requiresAuth: Boolean = false) = RetryingRequest(
        AppServices.apiClient, DomainTypes.PRIMARY, "/sdk/logs", requiresAuth, RequestConfig("POST", "{}"), emptySet(), { it },
        RequestOptions(maxTries) { attempt -> 200L * attempt },
    )

    @Test
    fun retryingRequestTriesHostThenFallbackAfterBackoff() {
        StubServer().start().use { fallback ->
            val domains = JSONObject().put("primary", server.host).put("fallback", fallback.host)
            // commit writes synchronously, so the request built below already sees the domain map
            // and the custom user agent.
            app.getSharedPreferences("dorvobex", Context.MODE_PRIVATE).edit()
                .putString(DorvobexRestClient.DOMAINS_D, domains.toString())
                .putString("DORVOBEX_CUSTOM_USER_AGENT", "agent-x").commit()
            // From here on, every call to /sdk/logs on the primary server fails.
            server.failing += "/sdk/logs"

            val started = System.currentTimeMillis()
            runBlocking { request(maxTries = 3).send() }
            // The primary failed once, then at least one 200 ms pause passed before the fallback
            // answered, so the primary saw exactly one request.
            assertTrue(System.currentTimeMillis() - started >= 200)
            assertEquals(1, server.requests.size)
            // The custom user agent is sent to the fallback host as well.
            assertEquals("agent-x", fallback.requests.single().headers["User-Agent"])

            // With a single try the failure is an IOException whose message names both hosts, and
            // the fallback receives no new request.
            val failure = assertThrows(IOException::class.java) { runBlocking { request(maxTries = 1).send() } }
            assertTrue(failure.message!!.contains("[${server.host}/${fallback.host}]"))
            assertEquals(1, fallback.requests.size)

            // The requiresAuth variant fails with IllegalStateException; across the last two calls
            // the primary gets one more request in total.
            assertThrows(IllegalStateException::class.java) { runBlocking { request(maxTries = 3, requiresAuth = true).send() } }
            assertEquals(2, server.requests.size)
        }
    }
}
