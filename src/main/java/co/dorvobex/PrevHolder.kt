/*
 * Gives suspend access to several stored values, each held by a ContentSource built from a factory
 * lambda over one shared ObjectStorageProvider. Every method first awaits getValue on its source
 * and then either emits a record into it or reads, maps or transforms its contents. Writers and
 * readers of the same data meet only by using the same source.
 */
package co.dorvobex

class PrevHolder(private val objectStorageProvider: ObjectStorageProvider) {
    private val eventsFlow = ContentSource {
        PrevLogsValue(objectStorageProvider)
    }

    private val configFlow = ContentSource {
        StoredLogsValue(objectStorageProvider)
    }

    private val sessionFlow = ContentSource {
        RateLimitRecordsValue(objectStorageProvider)
    }

    private val statusFlow = ContentSource {
        RecentRecordsValue(objectStorageProvider)
    }

    private val cacheFlow = ContentSource {
        SilentSinceValue(objectStorageProvider)
    }

    /**
     * saveLog, deleteLogs and getStoredLogs all use configFlow.
     */
    suspend fun saveLog(event: StoredLog, timestamp: Long) {
        // The log and its timestamp go in together as one EventRecord.
        configFlow.getValue().emit(EventRecord(event, timestamp))
    }

    suspend fun recordRateLimit(function: MapFunction): List<PrevLog>? {
        val source = sessionFlow.getValue()
        // Rate-limit records come back passed through the caller's function, not as they are
        // stored.
        return source.map(function)
    }

    suspend fun getStoredLogs(): List<StoredLog>? {
        val source = configFlow.getValue()
        return source.read()
    }

    suspend fun deleteLogs(values: Set<String>) {
        // Removal is sent as a SetRecord on the same source that saveLog writes to, not done as a
        // direct delete.
        configFlow.getValue().emit(SetRecord(values))
    }

    /**
     * saveTimestamp and getStoredTimestamp share cacheFlow.
     */
    suspend fun saveTimestamp(duration: Long) {
        cacheFlow.getValue().emit(ExpiryRecord(duration))
    }

    suspend fun getRecentRecords(transform: TransformFunction): List<PrevLog>? {
        val source = statusFlow.getValue()
        // Recent records come back through the caller's transform.
        return source.transform(transform)
    }

    suspend fun getStoredTimestamp(): Long? {
        val source = cacheFlow.getValue()
        return source.read()
    }

}
