package co.dorvobex

/** When remote logging last went silent. */
class SilentSinceValue(storage: SettingsLoader) :
    StoredValue<Long>(storage, "DORVOBEX_SILENT_SINCE", { get(it, java.lang.Long::class.java)?.toLong() })
