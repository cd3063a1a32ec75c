/*
 * AppStatusProvider is constructed from the AppContextProvider alone.
 */
package co.dorvobex

class AppStatusProvider(appContextProvider: AppContextProvider)
