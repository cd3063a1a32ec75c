/*
 * Declares a controller class that takes the SDK's scope, stores, schedulers, workers and
 * repositories as constructor parameters, keeps none of them and has no members.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class MainController(
    scope: CoroutineScope,
    logStorage: LogStorage,
    bannerRegistry: BannerRegistry,
    appContextProvider: AppContextProvider,
    adRefreshScheduler: AdRefreshScheduler,
    impressionTracker: ImpressionTracker,
    jsonWriter: JsonWriter,
    initializationStatus: InitializationStatus,
    requestRunner: RequestRunner,
    jsonConfigLoader: JsonConfigLoader,
    sendWorker: SendWorker,
    settingsRepository: SettingsRepository,
)
