/*
 * Maps a nullable list of KeyedItem to a JSONArray, returning null for null input and converting
 * each element through the KeyedItem adapter taken from the registry's toJsonAdapters.
 */
package co.dorvobex

import kotlin.reflect.KClass
import org.json.JSONArray

internal class KeyedItemListToJsonArrayMapper(
    private val adapterRegistry: AdLoader,
) : (List<KeyedItem>?) -> JSONArray? {

    override fun invoke(list: List<KeyedItem>?): JSONArray? {
        return list?.let { nonNull ->
            val itemClass: KClass<*> = KeyedItem::class
            // Primitive values go into the array as they are, other types through their registered adapter.
            val converter: (KeyedItem) -> Any? = when (itemClass) {
                String::class, Int::class, Long::class, Boolean::class, Double::class -> IdentityLambda
                else -> {
                    // The adapter lookup runs once per call, before any element is read, so a
                    // missing adapter throws NullPointerException even for an empty list.
                    @Suppress("UNCHECKED_CAST")
                    val adapter = (adapterRegistry.jsonRegistry.toJsonAdapters[KeyedItem::class.java]
                        ?: throw NullPointerException("ToJsonAdapter for class ${KeyedItem::class.java} not found"))
                        as JsonWriterAdapter<KeyedItem>
                    val toJson: (KeyedItem) -> Any? = { item -> adapter.toJson(item) }
                    toJson
                }
            }
            // Elements keep their list order, and an empty list gives an empty array.
            JSONArray().apply {
                for (item in nonNull) {
                    put(converter(item))
                }
            }
        }
    }
}
