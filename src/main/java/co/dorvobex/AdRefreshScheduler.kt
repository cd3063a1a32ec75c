/*
 * AdRefreshScheduler is constructed from an AdRefresher and a coroutine scope.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class AdRefreshScheduler(adRefresher: AdRefresher, scope: CoroutineScope)
