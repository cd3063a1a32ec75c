/*
 * Robolectric tests of showing an interstitial through the bridge module. Each test loads an ad
 * from the stub server, registers a show callback that records its first argument, and builds
 * InterstitialActivity from the intent that a host activity started. The tests check impression
 * and click tracking, the button text, a single dismiss report after two closes, and the cases
 * that must report a show error or nothing at all.
 */
package co.dorvobex

import android.app.Activity
import android.content.Intent
import android.widget.Button
import co.dorvobex.interstitial.InterstitialActivity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.lorsator.DorvobexInterstitialModule
import com.lorsator.DorvobexInterstitialShowResult
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class InterstitialShowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var module: DorvobexInterstitialModule
    private val results = CopyOnWriteArrayList<Any?>()

    @Before
    fun setUp() {
        server = startServer(app)
        startSdk()
        module = DorvobexInterstitialModule(ReactApplicationContext(app))
    }

    @After
    fun tearDown() = server.close()

    private fun loadInterstitial(zone: Long, image: ByteArray? = pngImage()): String {
        server.addAd(zone, "ad-$zone", image)
        val loaderId = RecordingPromise().also { module.createLoader(zone.toDouble(), null, it) }.await() as String
        module.loaderStartLoading(loaderId)
        // The callback is keyed by the interstitial id, so results collects every outcome reported
        // for that interstitial.
        return (RecordingPromise().also { module.loaderNext(loaderId, 5000.0, it) }.await() as String).also { id ->
            module.setShowCallback(id, Callback { args -> results += args[0] })
        }
    }

    /** Shows the interstitial from a started app activity and launches what that activity started. */
    private fun show(id: String, buttonText: String?): InterstitialActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        module.show(id, buttonText)
        // module.show starts the activity from the host activity, so the intent is taken from the
        // host's shadow and built into a real activity.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(InterstitialActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(InterstitialActivity::class.java, intent).setup().get()
    }

    @Test
    fun shownInterstitialTracksImpressionAndReportsClick() {
        val activity = show(loadInterstitial(11), "Go")
        waitUntil { server.received("/interstitial/impression").isNotEmpty() }
        assertEquals("impression-ad-11", server.received("/interstitial/impression").single().getString("impression_data"))
        val button = activity.findViewById<Button>(R.id.btn_interstitial_action)!!
        assertEquals("Go", button.text.toString())

        button.performClick()
        assertEquals(listOf<Any?>(DorvobexInterstitialShowResult.ON_CLICK.ordinal), results)
        // The click opens the ad's target URL through an activity started on the application.
        assertEquals("https://example.org/ad-11", shadowOf(app).nextStartedActivity.data.toString())
        waitUntil { server.received("/interstitial/click").isNotEmpty() }
        assertEquals("click-ad-11", server.received("/interstitial/click").single().getString("click_data"))
    }

    @Test
    fun closingReportsDismissOnce() {
        val activity = show(loadInterstitial(12), null)
        activity.findViewById<Button>(R.id.btn_interstitial_close)!!.performClick()
        // Closing twice, first with the button and then with back, must still report ON_DISMISS
        // only once.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(listOf<Any?>(DorvobexInterstitialShowResult.ON_DISMISS.ordinal), results)
        waitUntil { server.received("/interstitial/close").isNotEmpty() }
    }

    @Test
    fun failuresReportShowErrorAndUnknownIdsAreIgnored() {
        // Without an image the error arrives asynchronously, so the test waits for it before
        // checking.
        val activity = show(loadInterstitial(13, image = null), null)
        waitUntil { results.isNotEmpty() }
        assertEquals(listOf<Any?>(DorvobexInterstitialShowResult.ON_SHOW_ERROR.ordinal), results)
        assertTrue(activity.isFinishing)

        results.clear()
        AppServices.appContextProvider.attachContext(app)
        // Stopping the only started activity leaves none in the foreground, and show then reports
        // the error synchronously.
        Robolectric.buildActivity(Activity::class.java).setup().stop()
        val id = loadInterstitial(14)
        module.show(id, null)
        assertEquals(listOf<Any?>(DorvobexInterstitialShowResult.ON_SHOW_ERROR.ordinal), results)

        // After disposal, and for an unknown id, show reports nothing, so results still holds only
        // the earlier error.
        module.disposeInterstitial(id)
        module.show(id, null)
        module.show("unknown", null)
        assertEquals(1, results.size)
    }
}
