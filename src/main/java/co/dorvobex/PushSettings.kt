/*
 * Converts push settings to and from JSON under the keys app_id, token and vars, with the vars
 * nested through their own adapters.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import org.json.JSONObject

/** What the app gave to [co.dorvobex.push.DorvobexPush.init]. */
data class PushSettings(val appId: String, val token: String, val vars: RequestVars?)

class PushSettingsToJsonAdapter : JsonWriterAdapter<PushSettings> {
    /**
     * Null vars goes to put, which drops the key, so the reader's optJSONObject gives null again.
     */
    override fun toJson(value: PushSettings): Any? = JSONObject()
        .put("app_id", value.appId)
        .put("token", value.token)
        .put("vars", value.vars?.let(RequestVarsToJsonAdapter()::toJson))
}

class PushSettingsFromJsonAdapter : FromJsonAdapter<PushSettings> {
    /**
     * app_id and token are required; getString throws JSONException when either is missing.
     */
    override fun fromJson(json: JSONObject) = PushSettings(
        json.getString("app_id"),
        json.getString("token"),
        json.optJSONObject("vars")?.let(RequestVarsFromJsonAdapter()::fromJson),
    )
}
