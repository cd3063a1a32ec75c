/*
 * DomainProvider takes log storage, a ConfigProvider and the context provider.
 */
package co.dorvobex

class DomainProvider(
    logStorage: LogStorage,
    configProvider: ConfigProvider,
    appContextProvider: AppContextProvider,
)
