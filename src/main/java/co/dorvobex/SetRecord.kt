package co.dorvobex

/** Removes the stored logs whose ids are in [ids]. */
class SetRecord(private val ids: Set<String>) : (List<RemoteLogEntry>?) -> List<RemoteLogEntry>? {
    /**
     * A null list stays null, and an empty ids set keeps every log.
     */
    override fun invoke(logs: List<RemoteLogEntry>?): List<RemoteLogEntry>? = logs?.filter { it.id !in ids }
}
