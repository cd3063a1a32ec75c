/*
 * Offers a per-request ad flow, a fetch trigger, a per-zone delivered count and a cache check by
 * zone and setup id.
 */
package co.dorvobex

import co.dorvobex.interstitial.InterstitialLoader
import kotlinx.coroutines.flow.Flow

/** Where an interstitial loader takes its ads from. */
interface DataSource {
    fun getFlow(request: LoaderRequest): Flow<InterstitialLoader.Result.Data>

    suspend fun fetchOrRequestInBackground(request: LoaderRequest)

    fun getCurrentDeliveredCount(zoneId: Long): Int

    fun existsCachedAd(zoneId: Long, setupId: Int): Boolean
}
