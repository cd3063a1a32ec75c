/*
 * Writes a record as id, request and content, with each nested object going through its own
 * adapter, and reads it back the same way. Reading throws JSONException when id is missing, or
 * when request or content is missing or is not an object. InterstitialRepository sets the record
 * id to the ad's own id.
 */
package co.dorvobex

import org.json.JSONObject

/** A cached interstitial with the request it answered. */
data class InterstitialRecord(val id: String, val request: InterstitialRequest, val content: InterstitialDto)

class InterstitialRecordToJsonAdapter(
    private val requestAdapter: InterstitialRequestToJsonAdapter,
    private val dtoAdapter: InterstitialDtoToJsonAdapter,
) : JsonWriterAdapter<InterstitialRecord> {
    override fun toJson(value: InterstitialRecord): Any? = JSONObject()
        .put("id", value.id)
        .put("request", requestAdapter.toJson(value.request))
        .put("content", dtoAdapter.toJson(value.content))
}

class InterstitialRecordFromJsonAdapter(
    private val requestAdapter: InterstitialRequestFromJsonAdapter,
    private val dtoAdapter: InterstitialDtoFromJsonAdapter,
) : FromJsonAdapter<InterstitialRecord> {
    override fun fromJson(json: JSONObject) = InterstitialRecord(
        json.getString("id"),
        requestAdapter.fromJson(json.getJSONObject("request")),
        dtoAdapter.fromJson(json.getJSONObject("content")),
    )
}
