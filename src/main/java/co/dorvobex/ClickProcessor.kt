package co.dorvobex

/** Posts ad events (impressions, clicks, closes) to the ad server. */
class ClickProcessor {
    suspend fun send(path: String, event: Any?) {
        // A null event goes as a GET, anything else as a POST of its toString().
        AppServices.apiClient.request(path, event)
    }
}
