/*
 * Wraps a Converter as a function and casts its output to a nullable JSONObject, so any other
 * non-null result throws ClassCastException.
 */
package co.dorvobex

import org.json.JSONObject

class JsonObjectConverter(private val converter: Converter) : (Any?) -> JSONObject? {
    override fun invoke(value: Any?): JSONObject? {
        return converter.convert(value) as JSONObject?
    }
}
