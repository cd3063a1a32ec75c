/*
 * AdRefresher is constructed from the cache loader, log storage, two providers and a scope.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class AdRefresher(
    adCacheLoader: AdCacheLoader,
    logStorage: LogStorage,
    appContextProvider: AppContextProvider,
    scope: CoroutineScope,
    appStatusProvider: AppStatusProvider,
)
