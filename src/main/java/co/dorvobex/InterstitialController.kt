/*
 * InterstitialController takes the loaders, prefetcher, context provider, tracker, download helper
 * and banner registry.
 */
package co.dorvobex

class InterstitialController(
    configLoader: ConfigLoader,
    jsonConfigLoader: JsonConfigLoader,
    interstitialPrefetcher: InterstitialPrefetcher,
    appContextProvider: AppContextProvider,
    impressionTracker: ImpressionTracker,
    downloadHelper: DownloadHelper,
    bannerRegistry: BannerRegistry,
)
