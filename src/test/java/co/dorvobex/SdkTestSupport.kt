package co.dorvobex

import android.content.Context
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** Starts the stand-in server and points the SDK's own domain settings at it. */
fun startServer(context: Context): StubServer = StubServer().start().also { server ->
    val domains = JSONObject().put("primary", server.host).put("secondary", server.host).put("fallback", server.host)
    context.getSharedPreferences("dorvobex", Context.MODE_PRIVATE).edit()
        .putString(DorvobexRestClient.DOMAINS_D, domains.toString())
        .putString(DorvobexRestClient.DOMAINS_E, domains.toString())
        .commit()
}

/** Starts the SDK from the manifest's androidx.startup provider, as an app starts, and waits until it is ready. */
fun startSdk() {
    Robolectric.setupContentProvider(InitializationProvider::class.java, "co.dorvobex.androidx-startup")
    waitUntil { AppServices.eventQueue.isReady }
}

/** Runs the main looper until [condition] holds, failing after ten seconds. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
