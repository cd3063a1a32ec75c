/*
 * Holds one log event before it is sent; extras is null unless the caller gives some.
 */
package co.dorvobex

import co.dorvobex.log.LogLevel

data class LogRecord(
    val level: LogLevel,
    val message: String,
    val stackTrace: String?,
    val timestamp: Long,
    val includeRecords: Boolean,
    val extras: Map<String, String>? = null,
)
