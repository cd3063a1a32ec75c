/*
 * request is the suspending entry point. It sends a GET when the body is null, and otherwise POSTs
 * the body's toString with DomainTypes.DEFAULT through RetryingRequest. It then rethrows any
 * failure and casts the result to String. execute carries out a single attempt and returns a
 * Result instead of throwing. providerD and providerE read Domains stored as JSON in preferences.
 */
package co.dorvobex

import java.io.IOException
import org.json.JSONObject

/**
 * HTTP client for the SDK's server. The server's hosts come from the SDK's own stored domain
 * settings.
 */
class DorvobexRestClient(
    private val connectionFactory: ConnectionFactory,
    private val logStorage: LogStorage,
    val contextProvider: AppContextProvider,
    private val requestDecorator: RequestDecorator,
    private val responseDecorator: ResponseDecorator,
) {
    fun providerD(): Domains? = readDomains(DOMAINS_D)

    fun providerE(): Domains? = readDomains(DOMAINS_E)

    /**
     * Returns null when nothing is stored under the key; stored text that is not a JSON object
     * throws JSONException.
     */
    private fun readDomains(key: String): Domains? =
        LogStorage.read(AppServices.preferences, key)?.let { DomainsFromJsonAdapter().fromJson(JSONObject(it)) }

    /** One HTTP exchange; a status outside 2xx is a failure. */
    fun execute(
        url: String,
        headers: Map<String, String>,
        options: RequestConfig,
        domains: Set<String>,
        transform: (Any?) -> Any?,
    ): Result<Any?> = runCatching {
        // runCatching turns connection errors, non-2xx statuses and transform exceptions into
        // Result.failure.
        val connection = connectionFactory.open(url)
        try {
            connection.requestMethod = options.method
            // One limit covers both connecting and each blocking read; for example, 10000 allows
            // 10 s to connect and 10 s per read.
            connection.connectTimeout = options.timeoutMillis
            connection.readTimeout = options.timeoutMillis
            // Headers go in before the decorator, so it can override them, and Content-Type is set
            // after both.
            headers.forEach(connection::setRequestProperty)
            requestDecorator.decorate?.invoke(connection)
            options.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            // Fails before the body is read; for example, a 404 becomes "HTTP 404 from" followed
            // by the URL.
            if (code !in 200..299) throw IOException("HTTP $code from $url")
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            // A null decorator, or a decorator that returns null, falls back to the raw body
            // before transform runs.
            transform(responseDecorator.decorate?.invoke(body) ?: body)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Sends [body] (a GET without one) to [path] through [RetryingRequest] and returns the
     * response body.
     */
    suspend fun request(
        path: String,
        body: Any? = null,
        requiresAuth: Boolean = false,
        retryPolicy: RequestOptions = RequestOptions(),
    ): String = RetryingRequest(
        this,
        DomainTypes.DEFAULT,
        path,
        requiresAuth,
        RequestConfig(if (body == null) "GET" else "POST", body?.toString()),
        emptySet(),
        { it },
        retryPolicy,
    ).send().getOrThrow() as String

    companion object {
        /**
         * Preference keys under which the two Domains sets are stored as JSON.
         */
        const val DOMAINS_D = "DORVOBEX_DOMAINS_D"
        const val DOMAINS_E = "DORVOBEX_DOMAINS_E"
    }
}
