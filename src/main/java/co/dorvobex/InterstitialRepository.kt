/*
 * getFlow combines the zone's cached records with the set of zones whose last fetch came back
 * empty, and starts a fetch when it is collected. On each change it removes, emits and counts the
 * first cached ad. A fetch skips zones that have cached ads and runs as at most one active job per
 * zone. It stores the ads with their images prefetched, or marks the zone empty so that getFlow
 * can finish.
 */
package co.dorvobex

import co.dorvobex.interstitial.InterstitialLoader
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Asks the ad server for a zone's interstitials, caches them with their images and hands each
 * out once.
 */
class InterstitialRepository(
    val scope: CoroutineScope,
    private val interstitialStorage: InterstitialStorage,
    val storage: StorageWriter,
    private val logStorage: LogStorage,
    private val contextProvider: AppContextProvider,
    private val downloadHelper: DownloadHelper,
    private val loadStep: LoadStep,
) : DataSource {
    /**
     * Maps a zone id to the number of ads getFlow has emitted for it; the count is only ever
     * incremented.
     */
    private val delivered = ConcurrentHashMap<Long, Int>()
    /**
     * Maps a zone id to its latest fetch job, which is replaced once that job is no longer active.
     */
    private val requests = ConcurrentHashMap<Long, Job>()

    // Zones whose last request came back empty.
    private val emptyZones = MutableStateFlow(emptySet<Long>())

    fun getAds(zoneId: Long): Flow<List<InterstitialRecord>> =
        storage.records.map { records -> records.filter { it.request.zoneId == zoneId } }

    /** Each cached ad of the zone, once; ends when the zone's request comes back empty. */
    override fun getFlow(request: LoaderRequest): Flow<InterstitialLoader.Result.Data> =
        combine(getAds(request.id), emptyZones) { ads, empty -> ads.firstOrNull() to (request.id in empty) }
            .onStart { fetchOrRequestInBackground(request) }
            .transformWhile { (ad, empty) ->
                if (ad != null) {
                    // Removing the ad before emitting it means the storage change re-runs combine
                    // with the next ad instead of this one again.
                    storage.remove(ad.id)
                    // The first delivery stores 1 and later ones add 1, giving 1, 2, 3 for three
                    // ads.
                    delivered.merge(request.id, 1, Int::plus)
                    emit(InterstitialLoader.Result.Data(InterstitialImpl(ad.content)))
                }
                // The flow stops only when no ad is cached and the zone is marked empty; with no
                // ad and no mark, it keeps waiting. A fetch that returns no ads therefore ends the
                // flow without emitting anything.
                ad != null || !empty
            }

    /** Asks the server unless the zone has cached ads or a request under way. */
    override suspend fun fetchOrRequestInBackground(request: LoaderRequest) {
        // Reads the current snapshot; any cached record for the zone means no request is made.
        if (storage.records.value.any { it.request.zoneId == request.id }) return
        // compute is atomic per key, so concurrent callers share the active job instead of each
        // launching a fetch.
        requests.compute(request.id) { _, running ->
            running?.takeIf { it.isActive } ?: scope.launch {
                // Clears the zone's empty mark so that it reflects only this fetch's outcome.
                emptyZones.update { it - request.id }
                fetch(request)
            }
        }
    }

    private suspend fun fetch(request: LoaderRequest) {
        val interstitialRequest = InterstitialRequest(request.id, request.vars)
        // A failed request is logged and treated as no ads, so the zone is marked empty rather
        // than the job failing.
        val ads = runCatching { interstitialStorage.request(interstitialRequest) }.getOrElse {
            DorvobexLogger.defaultLogger.logException("interstitial request failed for zone ${request.id}", it)
            emptyList()
        }
        // Images are downloaded one by one before the ads are stored; a failed image is logged and
        // its ad is still stored.
        ads.forEach { ad ->
            runCatching { downloadHelper.download(ad.imageUrl, ImageKind.INTERSTITIAL) }
                .onFailure { DorvobexLogger.defaultLogger.logException("can't prefetch image ${ad.imageUrl}", it) }
        }
        storage.add(ads.map { InterstitialRecord(it.id, interstitialRequest, it) })
        if (ads.isEmpty()) emptyZones.update { it + request.id }
    }

    /**
     * Returns 0 for a zone with no deliveries.
     */
    override fun getCurrentDeliveredCount(zoneId: Long): Int = delivered[zoneId] ?: 0

    /**
     * A record matches when its zone matches and the hashCode of its vars equals setupId.
     */
    override fun existsCachedAd(zoneId: Long, setupId: Int): Boolean =
        storage.records.value.any { it.request.zoneId == zoneId && it.request.vars.hashCode() == setupId }
}
