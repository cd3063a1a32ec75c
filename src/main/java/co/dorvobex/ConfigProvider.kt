/*
 * ConfigProvider takes storage, providers, a banner registry, a reader and a registry.
 */
package co.dorvobex

class ConfigProvider(
    logStorage: LogStorage,
    appContextProvider: AppContextProvider,
    bannerRegistry: BannerRegistry,
    configReader: ConfigReader,
    appStatusProvider: AppStatusProvider,
    registry: JsonAdapterRegistry,
)
