package co.dorvobex

import org.json.JSONObject

/** Reports to the server that a notification was delivered. */
suspend fun LaunchWorkAction(handler: ForegroundLaunchHandler, request: LaunchRequest) {
    // Without impression data the event carries a null payload, not an empty map.
    val event = TrackingEvent(System.currentTimeMillis(), request.impressionData?.let { EventPayload(mapOf("impression_data" to it)) }, null)
    AppServices.apiClient.request("/push/event", TrackingEventToJsonAdapter().toJson(event) as JSONObject)
}
