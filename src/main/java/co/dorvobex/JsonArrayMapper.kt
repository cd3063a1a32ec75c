/*
 * Maps a JSONArray to a List, one element per index, through a per-element transform; a null array
 * returns null.
 */
package co.dorvobex

import org.json.JSONArray

/**
 * Converts [JSONArray] to a list, extracting raw primitives
 * or delegating elements to the correct [FromJsonAdapter] by type.
 */
internal class JsonArrayMapper(private val contentStore: ContentStore) : (JSONArray?) -> Any? {
    override fun invoke(jsonArray: JSONArray?): Any? {
        if (jsonArray == null) return null
        val registry = contentStore.adapterRegistry
        // The subject is Long::class, so the first branch matches and elements go through
        // IdentityMapper, not a registry lookup.
        val transform: (Any?) -> Any? = when (Long::class) {
            Boolean::class, Double::class, String::class, Int::class, Long::class -> IdentityMapper
            else -> {
                val fromJsonAdapter = (registry.fromJsonAdapters[Long::class.javaObjectType]
                    ?: throw NullPointerException("FromJsonAdapter for class ${Long::class.javaObjectType} not found"))
                    as FromJsonAdapter<*>
                JsonValueMapper(fromJsonAdapter)
            }
        }
        // An empty array yields an empty list.
        return (0 until jsonArray.length()).toList()
            .map { transform(jsonArray.get(it)) }
    }
}
