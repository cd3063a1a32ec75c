/*
 * Nests an AdCounterCnt under the key cnt through its adapter, e.g. {"cnt":{"shown":2}}.
 */
package co.dorvobex

import org.json.JSONObject

data class AdCounterReport(val cnt: AdCounterCnt)

class AdCounterReportToJsonAdapter(private val cntAdapter: AdCounterCntToJsonAdapter) : JsonWriterAdapter<AdCounterReport> {
    override fun toJson(value: AdCounterReport): Any? = JSONObject().put("cnt", cntAdapter.toJson(value.cnt))
}
