/*
 * Delivers log records to a remote data source and keeps the ones that could not be sent for a
 * later retry. Calls to sendLog and saveLog each go through prepareLogEntry, which applies the
 * minimum-level filter, a per-level rate limit and a silence period, and then builds a StoredLog
 * with device and package details. sendSavedLogs later drains the stored logs in batches and
 * deletes each batch after it is sent. Thresholds and the minimum level are read from
 * SettingsRepository on every call, with built-in defaults when settings or fields are null.
 */
package co.dorvobex

import android.os.Build
import co.dorvobex.log.LogLevel
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RemoteLogSender(
    private val remoteLoggerDataSource: RemoteLoggerDataSource,
    private val contextProvider: ActivityContextProvider,
    private val storage: LogStorage,
    private val remoteLoggerStorage: PrevHolder,
    private val settingsRepository: SettingsRepository,
) : LogSender {
    /**
     * Serializes prepareLogEntry so that reading the silence timestamp, recording the rate-limit
     * entry and counting the level happen as one step across concurrent callers.
     */
    private val mutex = Mutex()

    private suspend fun getRetentionMillis(): Long {
        val storedSettings = settingsRepository.getSettings()
        // Falls back to one day when no retention is configured. For example, retentionSeconds
        // 3600 gives 3,600,000 ms.
        return storedSettings?.limits?.retentionSeconds?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: TimeUnit.DAYS.toMillis(1)
    }

    private suspend fun getSendDelayMillis(): Long {
        val storedSettings = settingsRepository.getSettings()
        return storedSettings?.sendDelayMillis ?: 1000L
    }

    private suspend fun getMinLogLevel(): LogLevel {
        val storedSettings = settingsRepository.getSettings()
        return storedSettings?.minLogLevel ?: LogLevel.NONE
    }

    private suspend fun getLevelLimit(level: LogLevel): Long {
        val limits = settingsRepository.getSettings()?.limits

        return when (level) {
            // Defaults per level: 500 for ERROR, 30 for WARNING and 20 for every other level.
            LogLevel.ERROR -> limits?.errorLimit ?: 500
            LogLevel.WARNING -> limits?.warningLimit ?: 30
            else -> limits?.otherLevelsLimit ?: 20
        }
    }

    override suspend fun pruneLogsAboveLevel() {
        remoteLoggerStorage.getStoredLogs()?.let { logs ->
            val minLogLevel = getMinLogLevel()
            // Deletes stored logs that sort after the current minimum level in LogLevel's
            // ordering, so logs stored under a looser setting are not sent later.
            val toDelete = logs.filter { log -> log.level > minLogLevel }.map { it.id }
            remoteLoggerStorage.deleteLogs(toDelete.toSet())
        }
    }

    override suspend fun sendSavedLogs() {
        pruneLogsAboveLevel()
        val minLogLevel = getMinLogLevel()
        var successSent = 0
        // Holds how many filtered logs were still stored when the last batch started. That count
        // includes the batch in flight, so a throw leaves it as the unsent remainder.
        var failureRemain = 0

        val result = runCatching {
            var storedLogs: List<StoredLog>? = remoteLoggerStorage.getStoredLogs()
            var hasMore = true
            // Logs go out in batches of 30; a full batch means more may still be stored
            while (hasMore) {
                val filtered = storedLogs?.filter { log -> log.level <= minLogLevel }
                failureRemain = filtered?.size ?: 0
                if (filtered == null) {
                    hasMore = false
                } else {
                    val toSend = filtered.take(30)
                    withContext(Dispatchers.IO) {
                        remoteLoggerDataSource.sendLogs(toSend)
                    }
                    successSent += toSend.size
                    remoteLoggerStorage.deleteLogs(toSend.map { it.id }.toSet())
                    // A full batch means more logs may remain, so storage is read again. For
                    // example, 70 stored logs are sent as 30, then 30, then 10, and the loop stops
                    // after the batch of 10.
                    if (toSend.size == 30) {
                        storedLogs = remoteLoggerStorage.getStoredLogs()
                    } else {
                        hasMore = false
                    }
                }
            }
        }

        val text = when {
            result.isSuccess -> "sendSavedLogs success. sent $successSent/$successSent logs"
            else -> "sendSavedLogs failure. sent $successSent/${successSent + failureRemain}"
        }

        DorvobexLogger.defaultLogger.logDebug(text)
    }

    override suspend fun sendLog(logRecord: LogRecord) {
        val log = prepareLogEntry(logRecord) ?: return

        val result = runCatching {
            withContext(Dispatchers.IO) {
                remoteLoggerDataSource.sendLogs(listOf(log))
            }
        }

        if (result.isFailure) {
            // Only a failed immediate send is stored, and storage is given the configured send
            // delay (default 1000 ms).
            remoteLoggerStorage.saveLog(log, getSendDelayMillis())
        }
    }

    override suspend fun saveLog(logRecord: LogRecord) {
        val log = prepareLogEntry(logRecord) ?: return

        remoteLoggerStorage.saveLog(log, getSendDelayMillis())
    }

    private suspend fun getStoredTimestamp(): Long {
        // With no stored timestamp, 0 plus the retention is a moment far in the past, so no
        // silence applies.
        return remoteLoggerStorage.getStoredTimestamp() ?: 0
    }

    private suspend fun prepareLogEntry(logRecord: LogRecord): StoredLog? = mutex.withLock {
        val retentionMillis = getRetentionMillis()

        // Rate-limit notices skip both the silence period and the per-level counter
        val countsTowardLimits = !logRecord.message.startsWith("Log rate limit exceeded for level")
        if (countsTowardLimits) {
            val storedTimestamp = getStoredTimestamp()
            val retentionExpires = storedTimestamp + retentionMillis
            if (retentionExpires > System.currentTimeMillis()) {
                return null
            }
        }

        // Recent records are fetched before the level check, and they are attached to the entry
        // only when includeRecords is set.
        val recents = remoteLoggerStorage.getRecentRecords(RecordQuery(logRecord))

        val minLogLevel = getMinLogLevel()
        if (logRecord.level > minLogLevel) {
            return null
        }

        if (countsTowardLimits) {
            val writtenAt = System.currentTimeMillis()
            val newRecords = remoteLoggerStorage.recordRateLimit(
                RateLimitRecord(
                    record = logRecord,
                    writtenAt = writtenAt
                )
            )

            // Counts the returned rate-limit records that share this level. For example, WARNING
            // with the default threshold of 30: when 30 matching records come back, the timestamp
            // is saved and logging goes silent for the retention period.
            val levelCount = newRecords?.count { it.level == logRecord.level } ?: 0
            val threshold = getLevelLimit(logRecord.level)

            if (levelCount >= threshold) {
                remoteLoggerStorage.saveTimestamp(System.currentTimeMillis())
                // The notice begins with the prefix checked above, so it skips both the silence
                // check and the counter.
                DorvobexLogger.defaultLogger.log("Log rate limit exceeded for level ${logRecord.level.label}. Going silent for ${retentionMillis}ms")
                return null
            }
        }

        val context = contextProvider.getContext()
        val pm = context.packageManager
        val packageName = context.packageName
        val packageInfo = pm.getPackageInfo(packageName, 0)

        StoredLog(
            id = UUID.randomUUID().toString(),
            level = logRecord.level,
            message = logRecord.message.take(200),
            stackTrace = logRecord.stackTrace?.take(3000),
            timestamp = logRecord.timestamp,
            deviceInfo = RemoteLogInstance(
                packageName = context.packageName,
                sessionId = storage.getSessionId(),
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL,
                sdkInt = Build.VERSION.SDK_INT,
                sdkVersion = context.getString(R.string.sdk_version),
                versionName = packageInfo.versionName,
                versionCode = packageInfo.versionCode
            ),
            extras = logRecord.extras,
            records = logRecord.includeRecords.takeIf { it }?.let { recents },
        )
    }

    companion object {
        /**
         * 3,600,000 ms, exposed as a static field to Java callers.
         */
        @JvmField
        val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1L)
    }
}
