package co.dorvobex

/** Earlier log records. */
class PrevLogsValue(storage: SettingsLoader) :
    StoredValue<List<PrevLog>>(storage, "DORVOBEX_PREV_LOGS", { getList(it, PrevLog::class.java) })
