package co.dorvobex

import android.content.Context
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import com.facebook.react.bridge.Promise
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.CompletableFuture
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** Starts the stand-in server and points the SDK's own domain settings at it. */
fun startServer(context: Context): StubServer = StubServer().start().also { server ->
    val domains = JSONObject().put("primary", server.host).put("secondary", server.host).put("fallback", server.host)
    // commit() writes synchronously, so the domains are stored before the SDK can read them.
    context.getSharedPreferences("dorvobex", Context.MODE_PRIVATE).edit()
        .putString(DorvobexRestClient.DOMAINS_D, domains.toString())
        .putString(DorvobexRestClient.DOMAINS_E, domains.toString())
        .commit()
}

/** Starts the SDK from the manifest's androidx.startup provider, as an app starts, and waits until it is ready. */
fun startSdk() {
    // The authority must match the manifest's, which androidx.startup builds from the application
    // id.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "co.dorvobex.androidx-startup")
    // androidx.startup runs once a JVM; later tests of a class attach their own app.
    AppServices.appContextProvider.attachContext(RuntimeEnvironment.getApplication())
    // Startup finishes asynchronously. Tests that go on before it is ready would see a half-built
    // SDK.
    waitUntil { AppServices.initializationStatus.isReady }
}

/** Gives [zone] an ad whose image the server also serves. */
fun StubServer.addAd(zone: Long, id: String, image: ByteArray? = pngImage()) {
    // With a null image, the ad is still listed but its image path answers 404.
    image?.let { images["/images/$id.png"] = it }
    zones.getOrPut(zone) { JSONArray() }.put(
        JSONObject().put("id", id).put("image_url", url("/images/$id.png")).put("target_url", "https://example.org/$id")
            .put("click_data", "click-$id").put("impression_data", "impression-$id"),
    )
}

fun pngImage(): ByteArray = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

/** What JavaScript gets back from a bridge call. */
class RecordingPromise : Promise {
    val result = CompletableFuture<Any?>()

    override fun resolve(value: Any?) {
        result.complete(value)
    }

    override fun reject(code: String, message: String) {
        // The code is dropped. A rejection reaches await() only as this message.
        result.completeExceptionally(IllegalStateException(message))
    }

    fun await(): Any? {
        waitUntil { result.isDone }
        // After a rejection, get() throws an ExecutionException that wraps the
        // IllegalStateException.
        return result.get()
    }
}

/** Runs the main looper until [condition] holds, failing after ten seconds. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        // Idling runs work posted to the main thread. The sleep gives background threads time to
        // post more.
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
