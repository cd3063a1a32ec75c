package co.dorvobex

/** Recent log records counted against the per-level rate limits. */
class RateLimitRecordsValue(storage: SettingsLoader) :
    StoredValue<List<PrevLog>>(storage, "DORVOBEX_RATE_LIMIT_RECORDS", { getList(it, PrevLog::class.java) })
