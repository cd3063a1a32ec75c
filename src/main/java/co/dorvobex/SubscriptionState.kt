/*
 * Converts a subscription's app id, install id and subscription time to a JSON object and back,
 * using the same three keys in both directions.
 */
package co.dorvobex

import org.json.JSONObject

/** The app install this device is subscribed under. */
data class SubscriptionState(val appId: String?, val installId: String, val subscribedAt: Long)

class SubscriptionStateToJsonAdapter : JsonWriterAdapter<SubscriptionState> {
    override fun toJson(value: SubscriptionState): Any? = JSONObject()
        .put("app_id", value.appId)
        .put("install_id", value.installId)
        .put("subscribed_at", value.subscribedAt)
}

class SubscriptionStateFromJsonAdapter : FromJsonAdapter<SubscriptionState> {
    /**
     * A missing or empty app_id reads back as null; a missing install_id or subscribed_at makes
     * getString or getLong throw JSONException.
     */
    override fun fromJson(json: JSONObject) = SubscriptionState(
        json.optString("app_id").ifEmpty { null },
        json.getString("install_id"),
        json.getLong("subscribed_at"),
    )
}
