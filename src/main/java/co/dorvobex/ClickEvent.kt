/*
 * Holds a click's data and time, written as click_data and timestamp; JSONObject drops click_data
 * when it is null.
 */
package co.dorvobex

import org.json.JSONObject

data class ClickEvent(val clickData: String?, val timestamp: Long)

class ClickEventToJsonAdapter : JsonWriterAdapter<ClickEvent> {
    override fun toJson(value: ClickEvent): Any? =
        JSONObject().put("click_data", value.clickData).put("timestamp", value.timestamp)
}
