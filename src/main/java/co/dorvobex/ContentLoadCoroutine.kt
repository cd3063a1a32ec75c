/*
 * Loads content on Dispatchers.IO with the configured label, start time, SDK version string,
 * timeout and retry count, and reports the outcome through callbacks. A failed or null fetch is
 * logged and passed to the optional onError. On success the load step is completed, the content is
 * stored through LogStorage, and then onSuccess runs.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentLoadCoroutine(
    private val config: ContentConfig,
    private val timeout: Long?,
    private val vars: RequestVars,
    private val retryAttempts: Int?,
    private val onSuccess: () -> Unit,
    private val onError: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val label = config.settings.label()
        val startTime = config.settings.startTime()
        val sdkVersion = config.contextProvider.appContext().resources.getString(R.string.sdk_version)
        val step = config.loadStep.start()

        // Any failure, including a null fetch result, is captured here; only cancellation
        // escapes invoke.
        val safeResult = runCatching {
            withContext(Dispatchers.IO) {
                config.fetcher.fetch(
                    label,
                    startTime,
                    vars,
                    timeout,
                    retryAttempts,
                    sdkVersion,
                    step,
                )
            } ?: throw java.lang.IllegalStateException("no content")
        }
        val error = safeResult.exceptionOrNull()
        // runCatching also catches CancellationException, so rethrowing it keeps cancellation
        // propagating instead of it being logged as a load failure.
        if (error is CancellationException) throw error
        if (error != null) {
            DorvobexLogger.defaultLogger.logException(
                "content wrapper content loading failed. " + error.message,
                error,
            )
            onError?.invoke()
            return
        }

        val safeContent = safeResult.getOrThrow()
        DorvobexLogger.defaultLogger.logDebug("content wrapper content loaded")
        // Only the success path reaches this call, so a failed load leaves the started step
        // uncompleted.
        config.loadStep.complete()

        // keep the loaded content for later use
        LogStorage.put(
            AppServices.preferences,
            "DORVOBEX_MESSAGE_CONTENT_DATA",
            safeContent,
        )

        // Runs only after the content has been stored.
        onSuccess()
    }
}
