/*
 * Opens an HTTP connection for a URL; a non-HTTP scheme makes the cast throw.
 */
package co.dorvobex

import java.net.HttpURLConnection
import java.net.URL

class ConnectionFactory {
    fun open(url: String): HttpURLConnection = URL(url).openConnection() as HttpURLConnection
}
