/*
 * InterstitialPrefetcher takes a scope, storage, a registry, a content fetcher, a LoadStep and a
 * status provider at construction.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class InterstitialPrefetcher(
    scope: CoroutineScope,
    logStorage: LogStorage,
    registry: JsonAdapterRegistry,
    contentFetcher: ContentFetcher,
    loadStep: LoadStep,
    appStatusProvider: AppStatusProvider,
)
