package co.dorvobex

import kotlinx.coroutines.CoroutineScope

/** What the SDK's start needs. */
class DeviceInfo(
    val logStorage: LogStorage,
    val contextProvider: AppContextProvider,
    val appStatusProvider: AppStatusProvider,
    val initializationStatus: InitializationStatus,
    val scope: CoroutineScope,
    val preferences: Preferences,
    val sessionTracker: SessionTracker,
)
