/*
 * ConfigLoader takes two storages, a work manager, a scope, a LoadStep and a registry at
 * construction.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class ConfigLoader(
    pushStorage: PushStorage,
    perseveranceWorkManager: PerseveranceWorkManager,
    scope: CoroutineScope,
    logStorage: LogStorage,
    loadStep: LoadStep,
    registry: JsonAdapterRegistry,
)
