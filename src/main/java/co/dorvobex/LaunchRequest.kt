/*
 * Holds the fields of one push notification. Each field is nullable, because the reader gives null
 * for any missing key.
 */
package co.dorvobex

/** A push notification as the server sends it. */
data class LaunchRequest(
    val color: String?,
    val event: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    val priority: Int?,
    val showBadgeIcon: Boolean?,
    val showOnlyLastNotification: Boolean?,
    val showToast: Boolean?,
    val title: String?,
    val text: String?,
    val importance: Int?,
    val randomGroupId: Int?,
    val clickData: String?,
    val impressionData: String?,
    val personalData: String?,
    val targetUrl: String?,
    val openOnForeground: Boolean?,
) {
    /**
     * Another name for targetUrl, with no field of its own.
     */
    val link: String? get() = targetUrl
}
