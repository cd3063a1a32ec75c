/*
 * Describes the app and device behind a remote log, and converts that to and from JSON with
 * snake_case keys.
 */
package co.dorvobex

import org.json.JSONObject

/** The app and device a remote log comes from. */
data class RemoteLogInstance(
    val packageName: String,
    val sessionId: String?,
    val manufacturer: String?,
    val model: String?,
    val sdkInt: Int,
    val sdkVersion: String,
    val versionName: String?,
    val versionCode: Int,
)

class RemoteLogInstanceToJsonAdapter : JsonWriterAdapter<RemoteLogInstance> {
    /**
     * Null optional fields drop their keys, since put with a null value removes the mapping.
     */
    override fun toJson(value: RemoteLogInstance): Any? = JSONObject()
        .put("package_name", value.packageName)
        .put("session_id", value.sessionId)
        .put("manufacturer", value.manufacturer)
        .put("model", value.model)
        .put("sdk_int", value.sdkInt)
        .put("sdk_version", value.sdkVersion)
        .put("version_name", value.versionName)
        .put("version_code", value.versionCode)
}

class RemoteLogInstanceFromJsonAdapter : FromJsonAdapter<RemoteLogInstance> {
    /**
     * Nullable strings use optString with ifEmpty, so an empty value written comes back null.
     * package_name, sdk_int, sdk_version and version_code are required and throw JSONException
     * when missing.
     */
    override fun fromJson(json: JSONObject) = RemoteLogInstance(
        json.getString("package_name"),
        json.optString("session_id").ifEmpty { null },
        json.optString("manufacturer").ifEmpty { null },
        json.optString("model").ifEmpty { null },
        json.getInt("sdk_int"),
        json.getString("sdk_version"),
        json.optString("version_name").ifEmpty { null },
        json.getInt("version_code"),
    )
}
