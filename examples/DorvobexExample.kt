/*
 * Drives the SDK the way a React Native host would, inside Robolectric. The server is seeded with
 * settings, one ad in zone 1001 and one notification before the SDK starts. The package's native
 * modules are then looked up by name, and an interstitial for zone 1001 is loaded, shown and
 * clicked. Notifications are initialized next, and finally every request the server received is
 * printed.
 */
package co.dorvobex

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.widget.Button
import co.dorvobex.interstitial.InterstitialActivity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.lorsator.DorvobexInterstitialModule
import com.lorsator.DorvobexModule
import com.lorsator.DorvobexNotificationModule
import com.lorsator.DorvobexPackage
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the React Native host's part: starts the app (and so the SDK, from the manifest), gets the
 * modules through the package and calls them as the app's JavaScript would, against the stand-in
 * server. Run with: mvn -B test -Dtest=DorvobexExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class DorvobexExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // use closes the server when the block ends, including when a step throws.
        startServer(app).use { server ->
            server.settings = JSONObject().put("min_log_level", "IMPORTANT")
            server.addAd(1001, "summer-sale")
            server.notifications += JSONObject().put("title", "Hello").put("text", "A notification from the server")
            startSdk()
            println("SDK started: ready=${AppServices.initializationStatus.isReady}, session ${AppServices.logStorage.getSessionId()}")

            // Keying by getName lets each module be fetched by the name JavaScript uses; a missing
            // name or a wrong type makes the cast below throw.
            val modules = DorvobexPackage().createNativeModules(ReactApplicationContext(app)).associateBy { it.getName() }
            println("modules: ${modules.keys}")
            val dorvobex = modules["Dorvobex"] as DorvobexModule
            val interstitials = modules["DorvobexInterstitial"] as DorvobexInterstitialModule
            val notifications = modules["DorvobexNotification"] as DorvobexNotificationModule

            dorvobex.setLogLevel(3)
            println("Dorvobex.setLogLevel(3): level ${DefaultLogger.level}")

            // The zone id goes in as a Double, as numbers arrive from JavaScript, and the request
            // variables go in as a JSON string; the promise resolves with the loader id.
            val loaderId = RecordingPromise().also { interstitials.createLoader(1001.0, "{\"var1\":\"example\"}", it) }.await()
            println("DorvobexInterstitial.createLoader(1001): $loaderId")
            interstitials.loaderStartLoading(loaderId as String)
            val interstitialId = RecordingPromise().also { interstitials.loaderNext(loaderId, 5000.0, it) }.await() as String
            println("DorvobexInterstitial.loaderNext: $interstitialId")

            interstitials.setShowCallback(interstitialId, Callback { args -> println("show callback: ${args.toList()} (0 = ON_CLICK)") })
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            interstitials.show(interstitialId, "Shop now")
            // Robolectric records started activities without launching them, so the interstitial
            // is built by hand from the intent recorded on the host.
            val shown = Robolectric.buildActivity(InterstitialActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            // The impression arrives asynchronously, so the test polls until the server has it.
            waitUntil { server.received("/interstitial/impression").isNotEmpty() }
            println("DorvobexInterstitial.show: ${shown.javaClass.simpleName} with button \"${shown.findViewById<Button>(R.id.btn_interstitial_action)!!.text}\"")
            shown.findViewById<Button>(R.id.btn_interstitial_action)!!.performClick()
            println("click opened: ${shadowOf(app).nextStartedActivity.data}")

            notifications.init("example-app", "example-token", null)
            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            waitUntil { shadowOf(manager).allNotifications.isNotEmpty() }
            // single throws unless exactly one notification was posted, matching the one seeded on
            // the server.
            val posted = shadowOf(manager).allNotifications.single()
            println("DorvobexNotification.init: posted \"${shadowOf(posted).contentTitle}\" / \"${shadowOf(posted).contentText}\"")

            // Both reports arrive asynchronously; waiting for both keeps the printed request list
            // complete.
            waitUntil { server.received("/interstitial/click").isNotEmpty() && server.received("/push/event").isNotEmpty() }
            println("the stand-in server received:")
            // Bodies are cut to 120 characters; a request without a body prints nothing after its
            // path.
            server.requests.forEach { println("  ${it.method} ${it.url.encodedPath} ${it.body?.utf8().orEmpty().take(120)}") }
        }
    }
}
