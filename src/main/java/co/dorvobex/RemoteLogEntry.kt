/*
 * Converts a remote log entry to and from a JSON object, nesting the device info and earlier
 * records through their own adapters. The level goes by enum name, and the extras map becomes a
 * flat JSON object of strings. Writer and reader must agree on every key.
 */
package co.dorvobex

import co.dorvobex.log.LogLevel
import org.json.JSONArray
import org.json.JSONObject

/** A log as it is sent to the server's log endpoint, and stored while it waits. */
data class RemoteLogEntry(
    val id: String,
    val level: LogLevel,
    val message: String,
    val stackTrace: String?,
    val timestamp: Long,
    val deviceInfo: RemoteLogInstance,
    val extras: Map<String, String>?,
    val records: List<PrevLog>?,
)

class RemoteLogEntryToJsonAdapter(
    private val instanceAdapter: RemoteLogInstanceToJsonAdapter,
    private val recordAdapter: PrevLogToJsonAdapter,
) : JsonWriterAdapter<RemoteLogEntry> {
    /**
     * A null stackTrace, extras or records goes to put, which drops the key, so the reader sees
     * that key as absent.
     */
    override fun toJson(value: RemoteLogEntry): Any? = JSONObject()
        .put("id", value.id)
        .put("level", value.level.name)
        .put("message", value.message)
        .put("stack_trace", value.stackTrace)
        .put("timestamp", value.timestamp)
        .put("device_info", instanceAdapter.toJson(value.deviceInfo))
        .put("extras", value.extras?.let { JSONObject(it) })
        .put("records", value.records?.let { records -> JSONArray(records.map(recordAdapter::toJson)) })
}

class RemoteLogEntryFromJsonAdapter(
    private val instanceAdapter: RemoteLogInstanceFromJsonAdapter,
    private val recordAdapter: PrevLogFromJsonAdapter,
) : FromJsonAdapter<RemoteLogEntry> {
    /**
     * optString gives an empty string for a missing key, so both a missing stack trace and an
     * empty one read back as null. Each records element must be an object, or getJSONObject
     * throws; id, level, message, timestamp and device_info are required.
     */
    override fun fromJson(json: JSONObject) = RemoteLogEntry(
        json.getString("id"),
        LogLevel.valueOf(json.getString("level")),
        json.getString("message"),
        json.optString("stack_trace").ifEmpty { null },
        json.getLong("timestamp"),
        instanceAdapter.fromJson(json.getJSONObject("device_info")),
        json.optJSONObject("extras")?.let { extras -> extras.keys().asSequence().associateWith(extras::getString) },
        json.optJSONArray("records")?.let { records ->
            (0 until records.length()).map { recordAdapter.fromJson(records.getJSONObject(it)) }
        },
    )
}
