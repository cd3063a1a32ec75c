/*
 * Posts a JSON body to /sdk/content and returns the response text. The body holds the label, start
 * time, vars serialized through the registry, timeout, SDK version and step. JSONObject drops a
 * null label or timeout, and a null retryAttempts means maxTries of 3.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import org.json.JSONObject

class ContentConfigService(private val apiClient: DorvobexRestClient, private val registry: JsonAdapterRegistry) {
    suspend fun fetch(
        label: String?,
        startTime: Long,
        vars: RequestVars,
        timeout: Long?,
        retryAttempts: Int?,
        sdkVersion: String,
        step: Long,
    ): String? = apiClient.request(
        "/sdk/content",
        JSONObject()
            .put("label", label)
            .put("start_time", startTime)
            .put("vars", registry.toJson(vars))
            .put("timeout", timeout)
            .put("sdk_version", sdkVersion)
            .put("step", step),
        retryPolicy = RequestOptions(maxTries = retryAttempts ?: 3),
    )
}
