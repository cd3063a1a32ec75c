package co.dorvobex

/** Adds a log to the stored ones. */
class EventRecord(val log: RemoteLogEntry, val sendDelayMillis: Long) : (List<RemoteLogEntry>?) -> List<RemoteLogEntry> {
    /**
     * A null stored list counts as empty; the new log goes last.
     */
    override fun invoke(logs: List<RemoteLogEntry>?): List<RemoteLogEntry> = logs.orEmpty() + log
}
