/*
 * Declares a loader class that takes its dependencies as constructor parameters, keeps none of
 * them and has no members.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class JsonConfigLoader(
    contentFetchRequest: ContentFetchRequest,
    logStorage: LogStorage,
    appContextProvider: AppContextProvider,
    scope: CoroutineScope,
    appStatusProvider: AppStatusProvider,
    registry: JsonAdapterRegistry,
    loadStep: LoadStep,
)
