/*
 * Posts the converted impression to /interstitial/impression in a new coroutine, so the call
 * returns without waiting for the request.
 */
package co.dorvobex

import kotlinx.coroutines.launch

/** Sends ad impressions to the ad server. */
class ImpressionTracker(private val logStorage: LogStorage) {
    fun trackImpressionNow(impression: ImpressionData) {
        AppServices.scopeProvider.createScope().launch {
            ClickProcessor().send("/interstitial/impression", ImpressionToJsonConverter().convert(impression))
        }
    }
}
