/*
 * Downloads the interstitial image into the activity's view. On success it shows the dialog,
 * extracts the dominant colour and tracks the impression. Any other failure is reported through
 * onError and closes the activity.
 */
package co.dorvobex

import android.graphics.Bitmap
import co.dorvobex.interstitial.InterstitialActivity
import kotlin.coroutines.cancellation.CancellationException

internal class InterstitialImageLoader(
    private val activity: InterstitialActivity,
) {
    suspend fun load(): Unit = with(activity) {
        kotlin.runCatching {
            // the downloader switches to the IO dispatcher itself
            imageDownloader.download(
                interstitial.content.imageUrl,
                ImageKind.INTERSTITIAL
            ) ?: throw IllegalStateException("can't download image ${interstitial.content.imageUrl}")
        }.onSuccess { bitmap: Bitmap ->
            image.setImageBitmap(bitmap)
            showDialog(bitmap)
            // Exceptions thrown in this block escape runCatching and are not reported through
            // onError.
            ImageUtils.extractDominantColor(
                context = activity,
                bitmap = bitmap,
                callback = ImageCallback(activity)
            )
            impressionTracker.trackImpressionNow(interstitial.content.impressionData)
        }.onFailure { e ->
            if (e is CancellationException) throw e
            onError?.invoke(
                IllegalStateException(
                    "can't load interstitial image ${interstitial.content.imageUrl} ${e.message}"
                )
            )
            finish()
        }
    }
}
