/*
 * ActivityContextProvider is just another name for AppContextProvider.
 */
package co.dorvobex

typealias ActivityContextProvider = AppContextProvider
