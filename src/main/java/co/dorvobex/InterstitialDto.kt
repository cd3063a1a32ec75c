/*
 * Reading requires id and image_url, because getString throws JSONException without them. A
 * missing or empty target_url, click_data or impression_data becomes null. The impression becomes
 * an INTERSTITIAL ImpressionData and is written back as its data string alone, so the format is
 * not written and is set to INTERSTITIAL again on read.
 */
package co.dorvobex

import org.json.JSONObject

/** An interstitial as the ad server sends it. */
data class InterstitialDto(
    val id: String,
    val imageUrl: String,
    val targetUrl: String?,
    val clickData: String?,
    val impressionData: ImpressionData,
)

class InterstitialDtoToJsonAdapter : JsonWriterAdapter<InterstitialDto> {
    override fun toJson(value: InterstitialDto): Any? = JSONObject()
        .put("id", value.id)
        .put("image_url", value.imageUrl)
        .put("target_url", value.targetUrl)
        .put("click_data", value.clickData)
        .put("impression_data", value.impressionData.data)
}

class InterstitialDtoFromJsonAdapter : FromJsonAdapter<InterstitialDto> {
    override fun fromJson(json: JSONObject) = InterstitialDto(
        json.getString("id"),
        json.getString("image_url"),
        json.optString("target_url").ifEmpty { null },
        json.optString("click_data").ifEmpty { null },
        ImpressionData(json.optString("impression_data").ifEmpty { null }, AdFormat.INTERSTITIAL),
    )
}
