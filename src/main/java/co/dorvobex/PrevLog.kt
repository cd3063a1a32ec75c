/*
 * Holds a short log record and converts it to and from JSON with the keys level, message and
 * timestamp, the level written by enum name.
 */
package co.dorvobex

import co.dorvobex.log.LogLevel
import org.json.JSONObject

/** A log record kept for rate limits and as recent history. */
data class PrevLog(val level: LogLevel, val message: String, val timestamp: Long)

class PrevLogToJsonAdapter : JsonWriterAdapter<PrevLog> {
    override fun toJson(value: PrevLog): Any? = JSONObject()
        .put("level", value.level.name)
        .put("message", value.message)
        .put("timestamp", value.timestamp)
}

class PrevLogFromJsonAdapter : FromJsonAdapter<PrevLog> {
    /**
     * valueOf throws IllegalArgumentException for a level name the enum lacks, and a missing key
     * throws JSONException.
     */
    override fun fromJson(json: JSONObject) = PrevLog(
        LogLevel.valueOf(json.getString("level")),
        json.getString("message"),
        json.getLong("timestamp"),
    )
}
