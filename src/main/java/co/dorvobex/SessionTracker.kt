/*
 * Starts a session with a new random UUID and the current wall-clock time, both recorded in
 * LogStorage.
 */
package co.dorvobex

import java.util.UUID
import kotlinx.coroutines.CoroutineScope

class SessionTracker(
    private val logStorage: LogStorage,
    private val scope: CoroutineScope,
    private val contextProvider: AppContextProvider,
) {
    fun startSession() {
        logStorage.startSession(UUID.randomUUID().toString(), System.currentTimeMillis())
    }
}
