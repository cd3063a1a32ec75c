package co.dorvobex

import android.content.Context
import android.graphics.Bitmap

object ImageUtils {
    /** Hands [callback] the bitmap's average colour, taken from a 1x1 scaled copy. */
    fun extractDominantColor(context: Context, bitmap: Bitmap, callback: (Int) -> Unit) {
        // With filtering on, the one pixel blends the image instead of sampling a single point.
        callback(Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0))
    }
}
