/*
 * Maps a JSONArray into an ArrayList of ResumeState values using the adapter registered on the
 * owner loader. Null input yields null.
 */
package co.dorvobex

import kotlin.reflect.KClass
import org.json.JSONArray

class JsonArrayToListMapper(private val owner: AdLoader) : Function1<Any?, ArrayList<Any?>?> {
    override fun invoke(input: Any?): ArrayList<Any?>? {
        if (input == null) return null

        val adapterMgr = owner.adapters
        // Input that is not a JSONArray throws ClassCastException.
        val array = input as JSONArray

        val kClass: KClass<*> = ResumeState::class
        // The ResumeState adapter is looked up before the loop, so a missing one throws a
        // NullPointerException naming the class even for an empty array.
        val adapter: (Any?) -> Any? = when (kClass) {
            Boolean::class, Double::class, String::class, Int::class, Long::class -> ({ value: Any? -> value })
            else -> (adapterMgr.adapters[ResumeState::class.java]
                ?: throw NullPointerException("FromJsonAdapter for class ${ResumeState::class.java} not found"))
                .let {
                    @Suppress("UNCHECKED_CAST")
                    JsonAdapterMapper(it as FromJsonAdapter<ResumeState>)
                }
        }

        val list = ArrayList<Any?>()
        for (i in 0 until array.length()) {
            list.add(adapter(array[i]))
        }
        // Every mapped element is kept, and an empty array gives an empty list.
        return list
    }
}
