/*
 * Holds the server's remote logging settings and converts them to and from JSON. An absent key
 * reads as null and a null field drops its key on writing, so a value round-trips with its nulls
 * kept.
 */
package co.dorvobex

import co.dorvobex.log.LogLevel
import org.json.JSONObject

/** The server's settings for remote logging. */
data class RemoteSettings(
    val minLogLevel: LogLevel?,
    val sendDelayMillis: Long?,
    val limits: Limits?,
    val domains: Domains?,
) {
    /** The per-level counts that start silence, and how long it lasts. */
    data class Limits(
        val retentionSeconds: Int?,
        val errorLimit: Long?,
        val warningLimit: Long?,
        val otherLevelsLimit: Long?,
    )
}

class RemoteSettingsToJsonAdapter(private val domainsAdapter: DomainsToJsonAdapter) : JsonWriterAdapter<RemoteSettings> {
    override fun toJson(value: RemoteSettings): Any? = JSONObject()
        .put("min_log_level", value.minLogLevel?.name)
        .put("send_delay_millis", value.sendDelayMillis)
        .put("limits", value.limits?.let {
            // The limits are written under the short keys error, warning and other, which the
            // reader must match.
            JSONObject()
                .put("retention_seconds", it.retentionSeconds)
                .put("error", it.errorLimit)
                .put("warning", it.warningLimit)
                .put("other", it.otherLevelsLimit)
        })
        .put("domains", value.domains?.let(domainsAdapter::toJson))
}

class RemoteSettingsFromJsonAdapter(private val domainsAdapter: DomainsFromJsonAdapter) : FromJsonAdapter<RemoteSettings> {
    /**
     * optLong gives 0 for a missing key, so each number is kept only when has confirms the key;
     * without that check, an absent delay would read as 0 rather than null. A min_log_level name
     * the enum lacks throws IllegalArgumentException.
     */
    override fun fromJson(json: JSONObject) = RemoteSettings(
        json.optString("min_log_level").ifEmpty { null }?.let(LogLevel::valueOf),
        json.optLong("send_delay_millis").takeIf { json.has("send_delay_millis") },
        json.optJSONObject("limits")?.let {
            // The same pattern holds for the limits: an object holding only error 5 gives
            // errorLimit 5 and the other three null.
            RemoteSettings.Limits(
                it.optInt("retention_seconds").takeIf { _ -> it.has("retention_seconds") },
                it.optLong("error").takeIf { _ -> it.has("error") },
                it.optLong("warning").takeIf { _ -> it.has("warning") },
                it.optLong("other").takeIf { _ -> it.has("other") },
            )
        },
        json.optJSONObject("domains")?.let(domainsAdapter::fromJson),
    )
}
