/*
 * Defaults to a GET request with no body and a 15-second timeout.
 */
package co.dorvobex

data class RequestConfig(val method: String = "GET", val body: String? = null, val timeoutMillis: Int = 15_000)
