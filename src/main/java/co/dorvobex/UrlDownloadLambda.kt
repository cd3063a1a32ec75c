/*
 * Downloads the URL to outputPath in 4096-byte chunks. use closes both streams even if the copy
 * throws, and any existing file at outputPath is overwritten.
 */
package co.dorvobex

import java.io.FileOutputStream
import java.net.URL

class UrlDownloadLambda(
    private val downloadHelper: DownloadHelper,
    private val url: String,
    private val outputPath: String,
) : (Int) -> Unit {

    override operator fun invoke(attempt: Int) {
        URL(url).openStream().use { input ->
            FileOutputStream(outputPath).use { output ->
                input.copyTo(output, 4096)
                output.flush()
            }
        }
    }
}
