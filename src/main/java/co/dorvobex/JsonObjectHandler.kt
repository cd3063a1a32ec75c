/*
 * Wraps a FromJsonAdapter as a function that turns a JSONObject into the adapter's parsed result.
 */
package co.dorvobex

import org.json.JSONObject

class JsonObjectHandler(private val handler: FromJsonAdapter<*>) : (JSONObject) -> Any? {
    override fun invoke(value: JSONObject): Any? {
        return handler.fromJson(value)
    }
}
