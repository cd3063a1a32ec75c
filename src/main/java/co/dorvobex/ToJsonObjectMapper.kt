/*
 * Wraps the converter as a function that turns any value into a nullable JSONObject.
 */
package co.dorvobex

import org.json.JSONObject

class ToJsonObjectMapper(private val converter: Converter) : Function1<Any?, JSONObject?> {
    override fun invoke(input: Any?): JSONObject? {
        return converter.convert<JSONObject?>(input)
    }
}
