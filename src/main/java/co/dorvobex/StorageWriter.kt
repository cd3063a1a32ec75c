/*
 * Keeps the interstitial records in a state flow that is loaded lazily from storage on first use,
 * and writes every change back under one key while holding a mutex.
 */
package co.dorvobex

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The cached interstitials, kept by [SettingsLoader]. */
class StorageWriter(private val settingsLoader: SettingsLoader) {
    private val mutex = Mutex()
    private val state by lazy {
        MutableStateFlow(settingsLoader.getList(KEY, InterstitialRecord::class.java).orEmpty())
    }

    val records: StateFlow<List<InterstitialRecord>> get() = state

    suspend fun add(records: List<InterstitialRecord>) = update { it + records }

    /**
     * Drops every record with that id; an unknown id leaves the list unchanged.
     */
    suspend fun remove(id: String) = update { records -> records.filter { it.id != id } }

    /**
     * The mutex serializes each read-modify-write, so two concurrent adds cannot lose one; the
     * flow is updated first, then saved.
     */
    private suspend fun update(change: (List<InterstitialRecord>) -> List<InterstitialRecord>) = mutex.withLock {
        state.value = change(state.value)
        settingsLoader.put(KEY, state.value)
    }

    companion object {
        const val KEY = "DORVOBEX_INTERSTITIALS"
    }
}
