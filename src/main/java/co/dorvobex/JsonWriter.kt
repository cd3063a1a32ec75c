/*
 * Declares a class that takes a LogStorage but keeps nothing.
 */
package co.dorvobex

class JsonWriter(logStorage: LogStorage)
