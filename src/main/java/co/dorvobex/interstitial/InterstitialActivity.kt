/*
 * Displays the interstitial that the interstitial manager holds when the activity is created, and
 * copies the manager's start, close and error callbacks at that moment. The action button invokes
 * onStart and passes the interstitial's content to the click handler. Both the close button and
 * the back press go through close, which calls onClose, reports the close to the click handler and
 * finishes the activity. The image loads in a coroutine on a MainScope, and onDestroy cancels that
 * scope.
 */
package co.dorvobex.interstitial

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import co.dorvobex.AppServices
import co.dorvobex.DescriptionContainerLookup
import co.dorvobex.DownloadHelper
import co.dorvobex.ImpressionTracker
import co.dorvobex.InterstitialImageLoader
import co.dorvobex.InterstitialImpl
import co.dorvobex.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Shows the interstitial that [co.dorvobex.InterstitialManager] was last asked to show. */
class InterstitialActivity : Activity() {
    lateinit var interstitial: InterstitialImpl
        private set
    lateinit var image: ImageView
        private set
    val imageDownloader: DownloadHelper get() = AppServices.downloadHelper
    val impressionTracker: ImpressionTracker get() = AppServices.impressionTracker
    var onError: ((Throwable) -> Unit)? = null
        private set
    private var onStart: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = AppServices.interstitialManager
        // With no current interstitial the activity finishes at once, so the callbacks, layout and
        // image view are never set.
        interstitial = manager.currentInterstitial ?: return finish()
        onStart = manager.onStart
        onClose = manager.onClose
        onError = manager.onError
        setContentView(R.layout.dorvobex_interstitial)
        // The !! makes a layout that lacks this id fail right here with a NullPointerException.
        image = findViewById<ImageView>(R.id.iv_interstitial_image)!!
        findViewById<Button>(R.id.btn_interstitial_action)!!.apply {
            // A null button or null text keeps the text defined in the layout.
            manager.currentButton?.text?.let { text = it }
            setOnClickListener {
                onStart?.invoke()
                AppServices.clickHandler.onClick(this@InterstitialActivity, interstitial.content)
            }
        }
        findViewById<View>(R.id.btn_interstitial_close)!!.setOnClickListener { close() }
        // InterstitialShowTest expects that an ad without an image ends in a show error and a
        // finishing activity.
        scope.launch { InterstitialImageLoader(this@InterstitialActivity).load() }
    }

    fun showDialog(bitmap: Bitmap) {
        DescriptionContainerLookup(this).invoke()?.visibility = View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    /**
     * Nothing here guards against a second call, so the close button followed by a back press
     * invokes onClose twice. Reporting the dismiss only once is left to whoever receives the
     * callback.
     */
    private fun close() {
        onClose?.invoke()
        AppServices.clickHandler.onClose(interstitial.content)
        finish()
    }

    override fun onDestroy() {
        // Cancelling stops an image load that is still running when the activity is destroyed.
        scope.cancel()
        super.onDestroy()
    }
}
