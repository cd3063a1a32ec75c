/*
 * Declares a factory class that takes a context provider but keeps nothing.
 */
package co.dorvobex

class RunnerFactory(appContextProvider: AppContextProvider)
