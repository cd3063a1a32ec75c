package co.dorvobex

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One value kept by [SettingsLoader] under [key]; each change reads, transforms and writes it
 * under a lock.
 */
open class StoredValue<T>(
    private val storage: SettingsLoader,
    private val key: String,
    private val load: SettingsLoader.(String) -> T?,
) {
    private val mutex = Mutex()

    suspend fun read(): T? = mutex.withLock { storage.load(key) }

    suspend fun emit(action: (T?) -> T?) {
        map(action)
    }

    suspend fun map(action: (T?) -> T?): T? = mutex.withLock {
        // The action's result is always written back, even when null, and then returned.
        action(storage.load(key)).also { storage.put(key, it) }
    }

    /**
     * Same as map, kept under another name.
     */
    suspend fun transform(action: (T?) -> T?): T? = map(action)
}
