/*
 * Sends an HTTPS request for a path through RequestExecutor and, if it fails, retries against a
 * fallback host. send chooses the user agent and headers, finds a host from the domain pair picked
 * by domainType and its kind, adds the stored auth token when requiresAuth is set, and makes one
 * attempt. Any further attempts are paced by retryPolicy's backoff and all go to the fallback URL.
 */
package co.dorvobex

import android.webkit.WebSettings
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.delay

internal class RetryingRequest(
    private val requester: RequestExecutor,
    private val domainType: Int,
    private val path: String,
    private val requiresAuth: Boolean,
    private val options: RequestConfig,
    private val domains: Set<String>,
    private val transform: (Any?) -> Any?,
    private val retryPolicy: RequestOptions,
) {
    suspend fun send(): Result<Any?> {
        // A stored custom user agent takes priority, and only when it is missing is the WebView
        // default read, which needs a context.
        val customUserAgent = LogStorage.read(AppServices.preferences, "DORVOBEX_CUSTOM_USER_AGENT")
        val userAgent = customUserAgent
            ?: run {
                val context = requester.contextProvider.getContext()
                WebSettings.getDefaultUserAgent(context)
            }

        val headers = mutableMapOf(
            "Accept-Language" to Locale.getDefault().toLanguageTag(),
            "User-Agent" to userAgent,
        )

        // domainType 1 selects providerE's domain pair, and every other value, 0 included, selects
        // providerD's.
        val pair = when (domainType) {
            1 -> requester.providerE()
            else -> requester.providerD()
        }

        val kind = DomainTypes.kindOf(domainType)

        // Kind 0 copes with a missing pair or primary by using a literal host. Kinds 1 and 2 take
        // secondary or primary, and if that is null the error below ends the send.
        val host = when (kind) {
            0 -> pair?.primary ?: "inappi.co"
            1 -> pair?.secondary
            2 -> pair?.primary
            else -> throw NoWhenBranchMatchedException()
        } ?: error("no domain for request $path")

        val url = "https://$host$path"

        // The token is checked before any network call, so a missing token fails the send without
        // making a request.
        if (requiresAuth) {
            val authToken = LogStorage.read(AppServices.preferences, "DORVOBEX_AUTH_TOKEN")
                ?: error("request to $url requires auth, but auth token not found")
            headers["Authorization-Token"] = authToken
        }

        val result = requester.execute(
            url = url,
            headers = headers,
            options = options,
            domains = domains,
            transform = transform,
        )
        // A first success returns at once, and retries start only when the Result holds an
        // exception.
        val first = result.exceptionOrNull() ?: return result
        var lastError = first
        DorvobexLogger.defaultLogger.logDebug("initial request failed url=$url. retrying!")

        // For kind 0 the fallback is the same host as the first try, so retries hit the same
        // server, while kinds 1 and 2 switch to the pair's fallback.
        val fallbackHost = when (kind) {
            0 -> pair?.primary ?: "inappi.co"
            1, 2 -> pair?.fallback
            else -> throw NoWhenBranchMatchedException()
        } ?: error("no fallback domain for request $path")

        val fallbackUrl = "https://$fallbackHost$path"

        // the initial request counts as the first try
        for (attempt in 1 until retryPolicy.maxTries) {
            // With maxTries 3, attempts 1 and 2 run, each after waiting
            // backoffStrategy.delayFor(attempt). With maxTries of 1 or less there are no retries
            // and the first error is thrown.
            val delayMillis = retryPolicy.backoffStrategy.delayFor(attempt)
            delay(delayMillis)

            val attemptUrl = fallbackUrl
            val attemptResult = requester.execute(
                url = attemptUrl,
                headers = headers,
                options = options,
                domains = domains,
                transform = transform,
            )
            val failure = attemptResult.exceptionOrNull()
            if (failure == null) {
                DorvobexLogger.defaultLogger.logDebug("try ${attempt + 1}/${retryPolicy.maxTries} succeeded! for request $attemptUrl")
                return attemptResult
            }

            // Only the latest failure is kept, so the thrown error comes from the last attempt.
            lastError = failure
            val status = failure
            DorvobexLogger.defaultLogger.logDebug(
                "try ${attempt + 1}/${retryPolicy.maxTries} failed for request $attemptUrl. $status"
            )
        }

        val final = lastError
        DorvobexLogger.defaultLogger.logDebug("couldn't reach [$host/$fallbackHost]$path after ${retryPolicy.maxTries} tries. $final")
        // An IOException is wrapped again with both hosts in its message and the original as its
        // cause, while other errors are thrown unchanged, so running out of tries ends in an
        // exception rather than a failed Result.
        if (final is IOException) {
            throw IOException("$final. [$host/$fallbackHost]", final)
        }
        throw final
    }
}
