package co.dorvobex

import co.dorvobex.log.LogLevel
import kotlinx.coroutines.CoroutineScope

internal class LogInfoLambda(
    private val message: String,
    private val logger: LogPublisher,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val logger = logger
        val sender = logger.sender
        // Throws ClassCastException if the sender is not a SuspendProcessor.
        val processor = sender as SuspendProcessor
        // Logged at IMPORTANT level and stamped with the current time.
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
