/*
 * Bundles storage, a ContentConfigService, a scope, the context provider and a LoadStep as public
 * properties.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class ContentConfig(
    val settings: LogStorage,
    val fetcher: ContentConfigService,
    val scope: CoroutineScope,
    val contextProvider: AppContextProvider,
    val loadStep: LoadStep,
)
