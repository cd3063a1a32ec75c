/*
 * ContextProvider is another name for AppContextProvider, not a distinct type.
 */
package co.dorvobex

typealias ContextProvider = AppContextProvider
