/*
 * Converts any value to JSONObject via the given adapter; output of another type throws
 * ClassCastException.
 */
package co.dorvobex

import org.json.JSONObject

internal class JsonConverterLambda(
    private val adapter: JsonWriterAdapter<Any?>,
) : (Any?) -> JSONObject {

    override fun invoke(value: Any?): JSONObject {
        return adapter.toJson(value) as JSONObject
    }
}
