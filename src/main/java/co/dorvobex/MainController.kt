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
    eventQueue: EventQueue,
    requestRunner: RequestRunner,
    jsonConfigLoader: JsonConfigLoader,
    sendWorker: SendWorker,
    settingsRepository: SettingsRepository,
)
