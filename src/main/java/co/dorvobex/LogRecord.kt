package co.dorvobex

data class LogRecord(
    val level: LogLevel2,
    val message: String,
    val stackTrace: String?,
    val timestamp: Long,
    val includeRecords: Boolean,
    val extras: Map<String, String>? = null,
)
