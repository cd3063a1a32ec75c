/*
 * Lets the rest of the package refer to a remote log entry by the StoredLog name.
 */
package co.dorvobex

typealias StoredLog = RemoteLogEntry
