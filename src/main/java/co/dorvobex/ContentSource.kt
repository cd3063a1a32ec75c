package co.dorvobex

import kotlinx.coroutines.sync.Mutex

// Computes its value once with a suspending initializer; concurrent callers wait on the mutex.
internal class ContentSource<T>(
    initializer: suspend () -> T,
) {

    private var value: T? = null
    private var initializer: (suspend () -> T)? = initializer

    // Set to null once the value is stored, so later reads skip locking.
    @Volatile
    private var mutex: Mutex? = Mutex()

    suspend fun getValue(): T {
        val mutex = this.mutex ?: return this.value as T

        mutex.lock()

        try {
            // A caller that waited on the lock finds the value already set and returns it without
            // running the initializer again.
            val initializer = this.initializer ?: return this.value as T
            val value = initializer.invoke()

            this.value = value
            this.initializer = null
            // If the initializer throws, these fields stay as they were, so the next caller
            // retries.
            this.mutex = null
            return value
        } finally {
            mutex.unlock()
        }
    }
}
