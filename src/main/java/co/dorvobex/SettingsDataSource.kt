/*
 * Fetches the remote settings with maxTries set to 1, and parses the response body as one
 * RemoteSettings object.
 */
package co.dorvobex

import org.json.JSONObject

class SettingsDataSource(private val apiClient: DorvobexRestClient, private val registry: JsonAdapterRegistry) {
    suspend fun getSettings(): RemoteSettings? =
        registry.fromJson(JSONObject(apiClient.request("/sdk/settings", retryPolicy = RequestOptions(maxTries = 1))), RemoteSettings::class.java)
}
