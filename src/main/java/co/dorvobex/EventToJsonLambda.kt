/*
 * Converts a nullable TrackingEvent into a JSONObject, serializing its extras through the
 * EventPayload adapter looked up in the converter's JSON registry.
 */
package co.dorvobex

import org.json.JSONObject

internal class EventToJsonLambda(
    private val converter: AdLoader,
) : (TrackingEvent?) -> JSONObject? {

    override fun invoke(data: TrackingEvent?): JSONObject? {
        // Null input yields null rather than an empty object.
        return data?.let { event ->
            JSONObject().apply {
                put("timestamp", event.timestamp)
                val extras = event.extras
                if (extras != null) {
                    // A missing adapter throws NullPointerException naming the class.
                    @Suppress("UNCHECKED_CAST")
                    val adapter = (converter.jsonRegistry.toJsonAdapters[EventPayload::class.java]
                        ?: throw NullPointerException("ToJsonAdapter for class ${EventPayload::class.java} not found"))
                        as JsonWriterAdapter<EventPayload>
                    put("data", adapter.toJson(extras))
                }
                put("error", event.errorCode)
            }
        }
    }
}
