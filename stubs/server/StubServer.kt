// Stand-in for the Dorvobex ad and push server (an ad service, which is not rebuilt). It serves,
// over HTTPS on this machine, only what the test or example gives it, and records what the SDK sends.
package stubs.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

class StubServer : AutoCloseable {
    private val server = MockWebServer()

    /** Every request the SDK sent, in order. */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    /** The SDK settings the server answers with; none gives 404. */
    @Volatile
    var settings: JSONObject? = null

    /** Each zone's ads, as the ad server sends them. */
    val zones = ConcurrentHashMap<Long, JSONArray>()

    /** Images by path, such as "/images/ad.png". */
    val images = ConcurrentHashMap<String, ByteArray>()

    /** Notifications waiting to be pulled; a pull takes them all. */
    val notifications = CopyOnWriteArrayList<JSONObject>()

    /** Paths that answer 500. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The auth token the server gives for a push token, and asks for on authorised requests. */
    @Volatile
    var authToken = "auth-${System.nanoTime()}"

    val host: String get() = "localhost:${server.port}"

    fun url(path: String) = "https://$host$path"

    /** Starts serving, and makes this JVM trust the server's certificate. */
    fun start(): StubServer {
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return answer(request)
            }
        }
        server.start()
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory(),
        )
        return this
    }

    /** The JSON bodies the SDK sent to [path]. */
    fun received(path: String): List<JSONObject> =
        requests.filter { it.url.encodedPath == path }.map { JSONObject(it.body?.utf8() ?: "{}") }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.url.encodedPath
        if (path in failing) return respond(500, "{}")
        val body = request.body?.utf8()?.takeIf { it.isNotEmpty() }?.let(::JSONObject)
        return when (path) {
            "/sdk/settings" -> settings?.let { respond(200, it.toString()) } ?: respond(404, "{}")
            "/interstitial/ads" -> respond(200, (zones[body!!.getLong("zone_id")] ?: JSONArray()).toString())
            "/push/token" -> respond(200, JSONObject().put("auth_token", authToken).toString())
            "/push/subscribe", "/push/pull" -> when {
                request.headers["Authorization-Token"] != authToken -> respond(401, "{}")
                path == "/push/pull" -> respond(200, JSONArray(notifications.toList()).toString()).also { notifications.clear() }
                else -> respond(200, "{}")
            }
            "/sdk/logs", "/sdk/content", "/interstitial/impression", "/interstitial/click", "/interstitial/close", "/push/event" ->
                respond(200, "{}")
            else -> images[path]?.let { MockResponse.Builder().code(200).body(Buffer().write(it)).build() } ?: respond(404, "{}")
        }
    }

    private fun respond(code: Int, body: String) = MockResponse.Builder().code(code).body(body).build()

    override fun close() = server.close()

    companion object {
        // One certificate for every instance, so that several servers are trusted at once.
        private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    }
}
