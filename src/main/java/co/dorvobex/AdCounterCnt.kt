/*
 * Its adapter writes the count as a JSON object whose only key is shown.
 */
package co.dorvobex

import org.json.JSONObject

/** How many ads were shown. */
data class AdCounterCnt(val shown: Int)

class AdCounterCntToJsonAdapter : JsonWriterAdapter<AdCounterCnt> {
    override fun toJson(value: AdCounterCnt): Any? = JSONObject().put("shown", value.shown)
}
