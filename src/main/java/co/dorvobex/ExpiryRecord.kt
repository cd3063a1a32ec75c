package co.dorvobex

/** Replaces the stored timestamp. */
class ExpiryRecord(private val timestamp: Long) : (Long?) -> Long {
    /**
     * The previous value is ignored.
     */
    override fun invoke(previous: Long?): Long = timestamp
}
