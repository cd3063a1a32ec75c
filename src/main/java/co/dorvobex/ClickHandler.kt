/*
 * Each report is stamped with the current time and sent by ClickProcessor in a coroutine on a
 * freshly created scope, so onClick and onClose return without waiting for the network.
 */
package co.dorvobex

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.launch

/** Reports clicks and closes of shown ads; a click also opens the ad's target. */
class ClickHandler(
    private val clickProcessor: ClickProcessor,
    override val sender: LogSendScheduler,
) : LogPublisher {
    fun onClick(context: Context, content: InterstitialDto) {
        post("/interstitial/click", ClickEventToJsonAdapter().toJson(ClickEvent(content.clickData, System.currentTimeMillis())))
        // The click is reported before the target opens. NEW_TASK lets a non-Activity context
        // start the target, and without a targetUrl the click is only reported.
        content.targetUrl?.let { url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun onClose(content: InterstitialDto) {
        post("/interstitial/close", CloseEventToJsonAdapter().toJson(CloseEvent(content.clickData, System.currentTimeMillis())))
    }

    private fun post(path: String, event: Any?) {
        AppServices.scopeProvider.createScope().launch { clickProcessor.send(path, event) }
    }
}
