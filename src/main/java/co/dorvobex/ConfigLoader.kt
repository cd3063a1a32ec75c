package co.dorvobex

import kotlinx.coroutines.CoroutineScope

class ConfigLoader(
    flowProcessor: FlowProcessor,
    perseveranceWorkManager: PerseveranceWorkManager,
    scope: CoroutineScope,
    logStorage: LogStorage,
    loadStep: LoadStep,
    registry: JsonAdapterRegistry,
)
