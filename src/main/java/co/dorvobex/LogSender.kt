/*
 * Declares the operations that send, save and prune remote logs.
 */
package co.dorvobex

interface LogSender {
    suspend fun pruneLogsAboveLevel()

    suspend fun sendSavedLogs()

    suspend fun sendLog(logRecord: LogRecord)

    suspend fun saveLog(logRecord: LogRecord)
}
