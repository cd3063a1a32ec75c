package co.dorvobex

import kotlinx.coroutines.CoroutineScope

/** What each interstitial loader is built with. */
class InterstitialLoaderFactory(
    val dataSource: DataSource,
    val scope: CoroutineScope,
    val initializationStatusProvider: InitializationStatusProvider,
    val networkStatusRepository: NetworkStatusRepository,
    val prefetchCountProvider: PrefetchCountProvider,
)
