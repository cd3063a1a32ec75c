/*
 * BannerRegistry is constructed from the AppContextProvider alone.
 */
package co.dorvobex

class BannerRegistry(appContextProvider: AppContextProvider)
