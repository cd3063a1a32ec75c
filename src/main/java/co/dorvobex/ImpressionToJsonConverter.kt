/*
 * Serializes impression data into a JSON object that carries the raw data and the name of the ad
 * format.
 */
package co.dorvobex

import org.json.JSONObject

class ImpressionToJsonConverter : VarsSerializer<ImpressionData> {
    override fun convert(impressionData: ImpressionData): Any? {
        val impressionJson = JSONObject()

        impressionJson.put("impression_data", impressionData.data)
        impressionJson.put("ad_format", impressionData.adFormat.name)

        return impressionJson
    }
}
