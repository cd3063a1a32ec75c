package co.dorvobex

import org.json.JSONObject

/**
 * Delegates [JSONObject] mapping to a [FromJsonAdapter].
 */
internal class JsonObjectMapper(private val adapter: FromJsonAdapter<*>) : (JSONObject) -> Any? {
    /**
     * The result type is whatever the given adapter produces, and it is unchecked here.
     */
    override fun invoke(value: JSONObject) = adapter.fromJson(value)
}
