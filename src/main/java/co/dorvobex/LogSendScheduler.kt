package co.dorvobex

import kotlinx.coroutines.CoroutineScope

/** Hands log records to the remote log sender. */
class LogSendScheduler(
    private val remoteLogSender: LogSender,
    private val scope: CoroutineScope,
) : SuspendProcessor {
    /**
     * Sends right away in the caller's coroutine; a failure from sendLog reaches the caller.
     */
    override suspend fun process(record: LogRecord) {
        remoteLogSender.sendLog(record)
    }
}
