/*
 * The cache file is named from the lowercased kind and the URL's hash, so an existing file skips
 * the download. Each attempt writes a .part file, which is renamed into place only after an
 * attempt succeeds. The file is then decoded, giving null if it cannot be decoded.
 */
package co.dorvobex

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Downloads images into the app's cache, once each, and decodes them. */
class DownloadHelper(
    private val contextProvider: AppContextProvider,
    private val scope: CoroutineScope,
) {
    suspend fun download(url: String, kind: ImageKind): Bitmap? = withContext(Dispatchers.IO) {
        val file = File(contextProvider.getContext().cacheDir, "dorvobex_${kind.name.lowercase()}_${url.hashCode()}")
        if (!file.exists()) {
            val part = File(file.path + ".part")
            var attempt = 1
            while (true) {
                try {
                    UrlDownloadLambda(this@DownloadHelper, url, part.path).invoke(attempt)
                    break
                } catch (e: IOException) {
                    // The post-increment compares the old count: with MAX_TRIES at 3, failures on
                    // attempts 1 and 2 retry and a third failure rethrows.
                    if (attempt++ >= MAX_TRIES) throw e
                }
            }
            part.renameTo(file)
        }
        BitmapFactory.decodeFile(file.path)
    }

    companion object {
        const val MAX_TRIES = 3
    }
}
