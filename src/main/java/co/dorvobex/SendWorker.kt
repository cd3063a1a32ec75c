/*
 * Declares a worker class that takes its collaborators as parameters, keeps none of them and has
 * no members.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class SendWorker(
    appContextProvider: AppContextProvider,
    logger: Logger,
    settingsRepository: SettingsRepository,
    scope: CoroutineScope,
    bannerRegistry: BannerRegistry,
    requestRunner: RequestRunner,
)
