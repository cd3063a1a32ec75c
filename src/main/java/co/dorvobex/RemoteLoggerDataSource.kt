/*
 * Sends a batch of log entries as an array under the key logs, with maxTries set to 1.
 */
package co.dorvobex

import org.json.JSONObject

class RemoteLoggerDataSource(private val apiClient: DorvobexRestClient, private val registry: JsonAdapterRegistry) {
    suspend fun sendLogs(logs: List<RemoteLogEntry>) {
        apiClient.request("/sdk/logs", JSONObject().put("logs", registry.toJson(logs)), retryPolicy = RequestOptions(maxTries = 1))
    }
}
