package co.dorvobex

/**
 * Adds [record] to the rate-limit entries, keeping only those written within the last hour.
 */
class RateLimitRecord(private val record: LogRecord, private val writtenAt: Long) : MapFunction {
    /**
     * An entry exactly one hour old is dropped; the new entry is stamped with writtenAt, not the
     * record's timestamp.
     */
    override fun invoke(records: List<PrevLog>?): List<PrevLog> =
        records.orEmpty().filter { it.timestamp > writtenAt - RemoteLogSender.ONE_HOUR_MILLIS } +
            PrevLog(record.level, record.message, writtenAt)
}
