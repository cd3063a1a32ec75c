package co.dorvobex

/**
 * Each source is built from the same objectStorageProvider.
 */
class PrevHolder(private val objectStorageProvider: ObjectStorageProvider) {
    private val eventsFlow = ContentSource {
        DisklessPreviousBuilder(objectStorageProvider)
    }

    private val configFlow = ContentSource {
        ConfigRefresh(objectStorageProvider)
    }

    private val sessionFlow = ContentSource {
        SessionMigration(objectStorageProvider)
    }

    private val statusFlow = ContentSource {
        PaymentRendererSetup(objectStorageProvider)
    }

    private val cacheFlow = ContentSource {
        StreamComposer(objectStorageProvider)
    }

    /**
     * emitEvent, emitSet and readAll all use configFlow.
     */
    suspend fun emitEvent(event: StoredLog, timestamp: Long) {
        configFlow.getValue().emit(EventRecord(event, timestamp))
    }

    suspend fun applyFunction(function: MapFunction): Any? {
        val source = sessionFlow.getValue()
        return source.map(function)
    }

    suspend fun readAll(): Any? {
        val source = configFlow.getValue()
        return source.read()
    }

    suspend fun emitSet(values: Set<*>) {
        configFlow.getValue().emit(SetRecord(values))
    }

    /**
     * expireAfter and loadCache share cacheFlow.
     */
    suspend fun expireAfter(duration: Long) {
        cacheFlow.getValue().emit(ExpiryRecord(duration))
    }

    suspend fun applyTransform(transform: TransformFunction): Any? {
        val source = statusFlow.getValue()
        return source.transform(transform)
    }

    suspend fun loadCache(): Any? {
        val source = cacheFlow.getValue()
        return source.read()
    }

}
