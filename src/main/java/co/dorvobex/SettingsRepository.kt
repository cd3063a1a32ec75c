package co.dorvobex

/**
 * The server's settings, asked for until they come once in a process; the stored copy stands in
 * while the server cannot be reached.
 */
class SettingsRepository(
    private val dataSource: SettingsDataSource,
    private val settingsLoader: SettingsLoader,
    private val logStorage: LogStorage,
) {
    /**
     * A fetched result is stored before it is returned; a null result removes the stored copy.
     */
    private val settings = ContentSource { dataSource.getSettings().also { settingsLoader.put(KEY, it) } }

    /**
     * Any failure, whether in the fetch or the parse, falls back to the stored copy, which may
     * itself be null.
     */
    suspend fun getSettings(): RemoteSettings? =
        runCatching { settings.getValue() }.getOrElse { settingsLoader.get(KEY, RemoteSettings::class.java) }

    companion object {
        const val KEY = "DORVOBEX_REMOTE_SETTINGS"
    }
}
