/*
 * Parses a JSON array response into LoaderItem values through the owner's registered adapter and
 * returns the first one.
 */
package co.dorvobex

import kotlin.reflect.KClass
import org.json.JSONArray

class FirstLoaderResponseParser(private val owner: LoaderResponseContext) : (String?) -> LoaderItem {
    override fun invoke(rawJson: String?): LoaderItem {
        // A null body fails here, before it reaches the JSONArray parser.
        if (rawJson == null) throw IllegalStateException("empty response")

        val mgr = owner.adapters
        val array = JSONArray(rawJson)

        val kClass: KClass<*> = LoaderItem::class
        // With kClass as LoaderItem, the registry branch is taken. A missing adapter throws a
        // NullPointerException that names the class, even before any element is read.
        val adapter: (Any?) -> Any? = when (kClass) {
            Boolean::class, Double::class, String::class, Int::class, Long::class -> ({ value: Any? -> value })
            else -> mgr.adapters[LoaderItem::class.java]
                ?.let {
                    @Suppress("UNCHECKED_CAST")
                    JsonValueMapper(it as FromJsonAdapter<LoaderItem>)
                }
                ?: throw NullPointerException("FromJsonAdapter for class ${LoaderItem::class.java} not found")
        }

        val list = mutableListOf<Any?>()
        for (i in 0 until array.length()) {
            list.add(adapter.invoke(array.get(i)))
        }

        // Every element is mapped, but only the first is returned. An empty array makes first()
        // throw NoSuchElementException.
        @Suppress("UNCHECKED_CAST")
        return list.first() as LoaderItem
    }
}
