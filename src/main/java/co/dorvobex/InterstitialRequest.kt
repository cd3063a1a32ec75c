/*
 * Pairs a zone id with request vars and converts that pair to and from a JSON object under the
 * keys zone_id and vars, with the vars nested through their own adapters.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import org.json.JSONObject

/** What the ad server is asked for: a zone's interstitials for these vars. */
data class InterstitialRequest(val zoneId: Long, val vars: RequestVars) {
    val zone: Long get() = zoneId
    /**
     * Read from AppServices on each access; as a body property it takes no part in equals or
     * hashCode.
     */
    val interstitialRepository: InterstitialRepository get() = AppServices.interstitialRepository
}

class InterstitialRequestToJsonAdapter(private val varsAdapter: RequestVarsToJsonAdapter) : JsonWriterAdapter<InterstitialRequest> {
    override fun toJson(value: InterstitialRequest): Any? =
        JSONObject().put("zone_id", value.zoneId).put("vars", varsAdapter.toJson(value.vars))
}

class InterstitialRequestFromJsonAdapter(private val varsAdapter: RequestVarsFromJsonAdapter) : FromJsonAdapter<InterstitialRequest> {
    /**
     * getLong and getJSONObject throw JSONException when either key is missing.
     */
    override fun fromJson(json: JSONObject) =
        InterstitialRequest(json.getLong("zone_id"), varsAdapter.fromJson(json.getJSONObject("vars")))
}
