/*
 * Declares a suspending step that handles one log record.
 */
package co.dorvobex

interface SuspendProcessor {
    suspend fun process(record: LogRecord)
}
