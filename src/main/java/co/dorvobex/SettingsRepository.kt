package co.dorvobex

/**
 * The server's settings, asked for once per process; the stored copy stands in while the server
 * cannot be reached.
 */
class SettingsRepository(
    private val dataSource: SettingsDataSource,
    private val settingsLoader: SettingsLoader,
    private val logStorage: LogStorage,
) {
    private val settings = ContentSource {
        runCatching { dataSource.getSettings() }
            .onSuccess { settingsLoader.put(KEY, it) }
            .getOrElse { settingsLoader.get(KEY, RemoteSettings::class.java) }
    }

    suspend fun getSettings(): RemoteSettings? = settings.getValue()

    companion object {
        const val KEY = "DORVOBEX_REMOTE_SETTINGS"
    }
}
