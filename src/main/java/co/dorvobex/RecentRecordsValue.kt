package co.dorvobex

/** Recent log records attached to a remote log that asks for them. */
class RecentRecordsValue(storage: SettingsLoader) :
    StoredValue<List<PrevLog>>(storage, "DORVOBEX_RECENT_RECORDS", { getList(it, PrevLog::class.java) })
