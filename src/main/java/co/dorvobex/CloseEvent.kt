/*
 * Holds a close's data and time, written as click_data and timestamp; JSONObject drops click_data
 * when it is null.
 */
package co.dorvobex

import org.json.JSONObject

data class CloseEvent(val clickData: String?, val timestamp: Long)

class CloseEventToJsonAdapter : JsonWriterAdapter<CloseEvent> {
    override fun toJson(value: CloseEvent): Any? =
        JSONObject().put("click_data", value.clickData).put("timestamp", value.timestamp)
}
