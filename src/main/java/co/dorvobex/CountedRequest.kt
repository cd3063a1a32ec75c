/*
 * Pairs request vars with an ad count and writes them as {"vars": ..., "cnt": {"shown": n}}, each
 * half through its own adapter.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import org.json.JSONObject

data class CountedRequest(val vars: RequestVars, val cnt: AdCounterCnt)

class CountedRequestToJsonAdapter(
    private val varsAdapter: RequestVarsToJsonAdapter,
    private val cntAdapter: AdCounterCntToJsonAdapter,
) : JsonWriterAdapter<CountedRequest> {
    override fun toJson(value: CountedRequest): Any? =
        JSONObject().put("vars", varsAdapter.toJson(value.vars)).put("cnt", cntAdapter.toJson(value.cnt))
}
