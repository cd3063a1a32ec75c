/*
 * Converts values to and from org.json values. Strings, numbers, booleans and lists are handled
 * inline, and every other class goes through an adapter that callers place in the two maps before
 * use.
 */
package co.dorvobex

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON adapters keyed by the class they convert. Strings, numbers and booleans go through as they
 * are, lists become arrays and any other value needs a registered adapter.
 */
class JsonAdapterRegistry {
    val toJsonAdapters = HashMap<Class<*>, JsonWriterAdapter<*>>()
    val fromJsonAdapters = HashMap<Class<*>, FromJsonAdapter<*>>()
    /**
     * Another name for fromJsonAdapters, not a copy of it.
     */
    val adapters get() = fromJsonAdapters

    fun toJson(value: Any?): Any? = when (value) {
        null, is String, is Number, is Boolean -> value
        is List<*> -> JSONArray(value.map(::toJson))
        else -> {
            // The adapter is looked up by exact runtime class, so a subclass of a registered class
            // is not found; a missing adapter throws NullPointerException.
            @Suppress("UNCHECKED_CAST")
            val adapter = toJsonAdapters[value.javaClass] as JsonWriterAdapter<Any>?
                ?: throw NullPointerException("ToJsonAdapter for class ${value.javaClass} not found")
            adapter.toJson(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: Any?, type: Class<T>): T? = when {
        // Both Kotlin null and JSONObject.NULL read as null, whatever type is asked for.
        json == null || json == JSONObject.NULL -> null
        // Numbers are narrowed by conversion, so a JSON 3.7 read as Integer gives 3.
        type == java.lang.Long::class.java -> (json as Number).toLong() as T
        type == java.lang.Integer::class.java -> (json as Number).toInt() as T
        type == java.lang.Double::class.java -> (json as Number).toDouble() as T
        type == String::class.java || type == java.lang.Boolean::class.java -> json as T
        else -> ((fromJsonAdapters[type] ?: throw NullPointerException("FromJsonAdapter for class $type not found"))
            as FromJsonAdapter<T>).fromJson(json as JSONObject)
    }

    /**
     * The !! makes a JSON null element throw NullPointerException instead of putting null in the
     * list.
     */
    fun <T> listFromJson(json: JSONArray, type: Class<T>): List<T> =
        (0 until json.length()).map { fromJson(json.get(it), type)!! }

    /**
     * javaObjectType turns Long into java.lang.Long, so the boxed-type branches in fromJson match.
     */
    inline fun <reified T : Any> getFromJsonConverter(): (Any?) -> Any = { fromJson(it, T::class.javaObjectType)!! }

    inline fun <reified T : Any> getToJsonConverter(): (Any) -> Any? = { toJson(it) }
}
