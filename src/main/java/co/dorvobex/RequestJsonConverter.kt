/*
 * Builds the request JSON body from RequestData, passing vars and content to their own converters
 * so they are nested as sub-objects.
 */
package co.dorvobex

import org.json.JSONObject

class RequestJsonConverter(
    private val varsConverter: VarsSerializer<Map<String, String>>,
    private val contentConverter: JsonConverter,
) : VarsSerializer<RequestData> {

    override fun convert(data: RequestData): JSONObject = JSONObject().apply {
        put("zone_id", data.zoneId)
        put("vars", varsConverter.convert(data.vars))
        put("experiment", data.experiment)
        put("user", data.user)
        // The same constant goes into every request, regardless of data.
        put("pt", 3)
        put("cdt", data.cdt)
        put("dorvobex_sdk_version", data.sdkVersion)
        put("cnt", contentConverter.convert(data.content))
    }
}
