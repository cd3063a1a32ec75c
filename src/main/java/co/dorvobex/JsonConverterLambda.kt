package co.dorvobex

import org.json.JSONObject

internal class JsonConverterLambda(
    private val adapter: JsonWriterAdapter<Any?>,
) : (Any?) -> JSONObject {

    override fun invoke(value: Any?): JSONObject {
        // Throws ClassCastException if the adapter returns something other than a JSONObject.
        val data = value as Any?
        return adapter.toJson(data) as JSONObject
    }
}
