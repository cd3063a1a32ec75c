package co.dorvobex

import kotlinx.coroutines.CoroutineScope

/** What each interstitial loader is built with. */
class InterstitialLoaderFactory(
    val adLoader: DataSource,
    val settings: CoroutineScope,
    val tokenFetcher: InitializationStatusProvider,
    val contentStore: NetworkStatusRepository,
    val json: PrefetchCountProvider,
)
