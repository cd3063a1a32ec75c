/*
 * Serves interstitial results for one request. startLoading launches a job that triggers a
 * background fetch, then mirrors the repository flow into nextFlow; awaitNext, doOnNextAvailable
 * and getNext read that shared flow, and getNext falls back to the repository's first result.
 * hasNext checks readiness, connectivity, prefetch limit and cache in that order.
 */
package co.dorvobex

import co.dorvobex.interstitial.InterstitialLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first

internal class InterstitialLoaderImpl(
    private val interstitialRequest: LoaderRequest,
    private val interstitialRepository: DataSource,
    private val csIo: CoroutineScope,
    private val dorvobexInitializationStatusProvider: InitializationStatusProvider,
    private val networkStatusRepository: NetworkStatusRepository,
    private val prefetchCountProvider: PrefetchCountProvider,
) : InterstitialLoader {

    private var loadJob: Job? = null

    /**
     * Replays only the newest result; DROP_OLDEST keeps emits from suspending.
     */
    private val nextFlow = MutableSharedFlow<InterstitialLoader.Result.Data>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // First result the repository delivers for the request.
    private suspend fun fetchFirst() = InterstitialResultFlow(
        interstitialRepository.getFlow(interstitialRequest)
    ).first()

    override fun doOnNextAvailable(callback: (InterstitialLoader.Result) -> Unit) {
        doOnNextAvailable(callback, 5000L)
    }

    override fun doOnNextAvailable(
        callback: (InterstitialLoader.Result) -> Unit,
        timeoutMillis: Long
    ) {
        // The callback runs on a csIo coroutine, not the caller's thread, and gets Error.Timeout
        // if nothing arrives in time.
        csIo.launch {
            callback(
                awaitNext(timeoutMillis)
            )
        }
    }

    /**
     * Returns at once with a replayed result, otherwise waits for the next emission.
     */
    override suspend fun awaitNext(timeoutMillis: Long): InterstitialLoader.Result = withTimeoutOrNull(timeoutMillis) {
        nextFlow.first()
    } ?: InterstitialLoader.Result.Error.Timeout

    /**
     * Blocks the calling thread; before startLoading has emitted anything, it collects the
     * repository flow directly.
     */
    override fun getNext(): InterstitialLoader.Result = runBlocking {
        if (nextFlow.replayCache.isNotEmpty()) {
            nextFlow.replayCache.first()
        } else {
            fetchFirst()
        }
    }

    override fun hasNext(): Boolean = runBlocking {
        return@runBlocking when {
            !dorvobexInitializationStatusProvider.isReady -> false
            !networkStatusRepository.getNetworkStatus().isConnected -> false
            else -> {
                // Example: a prefetch count of 3 with 3 already delivered makes allowPrefetch
                // false, so hasNext is false whatever the cache holds.
                val prefetchCount = prefetchCountProvider.obtainPrefetchCount(interstitialRequest.id)
                val allowPrefetch = interstitialRepository.getCurrentDeliveredCount(interstitialRequest.id) < prefetchCount

                return@runBlocking when {
                    !allowPrefetch -> false
                    else -> interstitialRepository.existsCachedAd(interstitialRequest.id, interstitialRequest.setupId)
                }
            }
        }
    }

    override fun startLoading() {
        // A second call while a job exists does nothing.
        if (loadJob != null) return
        loadJob = csIo.launch {
            interstitialRepository.fetchOrRequestInBackground(interstitialRequest)
            nextFlow.emitAll(interstitialRepository.getFlow(interstitialRequest))
        }
    }

    override fun stopLoading() {
        // Clearing loadJob lets startLoading launch again; the replay cache keeps the last result.
        loadJob?.cancel()
        loadJob = null
    }
}
