/*
 * Serializes a LaunchRequest into a JSONObject with snake_case keys, storing personalData under
 * pd.
 */
package co.dorvobex

import org.json.JSONObject

internal class NotificationJsonSerializer : Converter {
    override fun toJson(value: Any?): Any? {
        // A null or non-LaunchRequest argument throws here; on success the cast smart-casts value
        // for the reads below.
        value as LaunchRequest

        // Null fields are left out, since JSONObject.put with a null value removes the key.
        return JSONObject().apply {
            put("color", value.color)
            put("event", value.event)
            put("icon_url", value.iconUrl)
            put("image_url", value.imageUrl)
            put("priority", value.priority)
            put("show_badge_icon", value.showBadgeIcon)
            put("show_only_last_notification", value.showOnlyLastNotification)
            put("show_toast", value.showToast)
            put("title", value.title)
            put("text", value.text)
            put("importance", value.importance)
            put("random_group_id", value.randomGroupId)
            put("click_data", value.clickData)
            put("impression_data", value.impressionData)
            put("pd", value.personalData)
            put("target_url", value.targetUrl)
        }
    }
}
