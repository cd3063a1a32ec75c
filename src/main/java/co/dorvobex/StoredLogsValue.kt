package co.dorvobex

/** Remote logs waiting to be sent. */
class StoredLogsValue(storage: SettingsLoader) :
    StoredValue<List<RemoteLogEntry>>(storage, "DORVOBEX_STORED_LOGS", { getList(it, RemoteLogEntry::class.java) })
