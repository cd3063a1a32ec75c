package co.dorvobex

/**
 * Adds [record] to the recent records, keeping the last [MAX_RECORDS].
 */
class RecordQuery(private val record: LogRecord) : TransformFunction {
    /**
     * Appends first, then trims, so with 20 already stored the oldest one is dropped.
     */
    override fun invoke(records: List<PrevLog>?): List<PrevLog> =
        (records.orEmpty() + PrevLog(record.level, record.message, record.timestamp)).takeLast(MAX_RECORDS)

    companion object {
        const val MAX_RECORDS = 20
    }
}
