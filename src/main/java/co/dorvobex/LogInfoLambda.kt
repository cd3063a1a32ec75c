/*
 * Publishes a fixed message as an IMPORTANT log record, stamped with the current time, through the
 * logger's sender.
 */
package co.dorvobex

import co.dorvobex.log.LogLevel
import kotlinx.coroutines.CoroutineScope

internal class LogInfoLambda(
    private val message: String,
    private val logger: LogPublisher,
) {
    /**
     * Each invocation builds a new record, so the timestamp is taken at call time, not at
     * construction.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val processor = logger.sender
        val record = LogRecord(
            LogLevel.IMPORTANT,
            message,
            null,
            System.currentTimeMillis(),
            false
        )
        processor.process(record)
    }
}
