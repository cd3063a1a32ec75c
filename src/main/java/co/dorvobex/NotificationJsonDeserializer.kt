/*
 * Builds a LaunchRequest from a notification JSON object. It maps each snake_case key to a field
 * and reads personal data from the key pd. A missing key gives null for its field, so a partial
 * notification still parses.
 */
package co.dorvobex

import org.json.JSONObject

/** Reads a [LaunchRequest] under the keys [NotificationJsonSerializer] writes. */
class NotificationJsonDeserializer : FromJsonAdapter<LaunchRequest> {
    /**
     * Every field is read independently, so the order of keys in the JSON does not matter.
     */
    override fun fromJson(json: JSONObject) = LaunchRequest(
        color = json.string("color"),
        event = json.string("event"),
        iconUrl = json.string("icon_url"),
        imageUrl = json.string("image_url"),
        priority = json.int("priority"),
        showBadgeIcon = json.boolean("show_badge_icon"),
        showOnlyLastNotification = json.boolean("show_only_last_notification"),
        showToast = json.boolean("show_toast"),
        title = json.string("title"),
        text = json.string("text"),
        importance = json.int("importance"),
        randomGroupId = json.int("random_group_id"),
        clickData = json.string("click_data"),
        impressionData = json.string("impression_data"),
        personalData = json.string("pd"),
        targetUrl = json.string("target_url"),
        openOnForeground = json.boolean("open_on_foreground"),
    )

    private fun JSONObject.string(key: String) = if (has(key)) getString(key) else null

    /**
     * A key that is present but holds a value getInt cannot turn into an int throws JSONException
     * rather than giving null.
     */
    private fun JSONObject.int(key: String) = if (has(key)) getInt(key) else null

    /**
     * The same holds for booleans: a present key with a value getBoolean cannot convert throws
     * rather than yielding null.
     */
    private fun JSONObject.boolean(key: String) = if (has(key)) getBoolean(key) else null
}
