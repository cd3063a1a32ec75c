/*
 * Two adapter registries plus a suspending read by key with a serializer and a deserializer.
 */
package co.dorvobex

interface ContentStore {
    val adapterRegistry: JsonAdapterRegistry
    val jsonRegistry: JsonAdapterRegistry

    suspend fun read(key: String, serializer: Any, deserializer: Any): Any?
}
