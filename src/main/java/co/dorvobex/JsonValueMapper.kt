package co.dorvobex

import org.json.JSONObject

/**
 * Reads one JSON array element through its [FromJsonAdapter].
 */
class JsonValueMapper(private val adapter: FromJsonAdapter<*>) : (Any?) -> Any? {
    /**
     * Any value that is not a JSONObject, null included, makes this cast throw.
     */
    override fun invoke(value: Any?): Any? = adapter.fromJson(value as JSONObject)
}
