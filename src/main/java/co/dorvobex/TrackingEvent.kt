package co.dorvobex

import org.json.JSONObject

/** An event sent to the server: when, what with, and the error code if it failed. */
data class TrackingEvent(val timestamp: Long, val extras: EventPayload?, val errorCode: Int?)

class TrackingEventToJsonAdapter : JsonWriterAdapter<TrackingEvent> {
    /**
     * A null extras or errorCode leaves data or error out of the object.
     */
    override fun toJson(value: TrackingEvent): Any? = JSONObject()
        .put("timestamp", value.timestamp)
        .put("data", value.extras?.let { JSONObject(it.values) })
        .put("error", value.errorCode)
}
