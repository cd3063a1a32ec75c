/*
 * Keeps the current session id and start time in volatile fields. Its companion offers helpers
 * that read and write strings in the SDK's shared preferences.
 */
package co.dorvobex

/**
 * Holds the current session; its companion reads and writes plain settings in [Preferences].
 */
class LogStorage {
    @Volatile
    private var sessionId: String? = null
    @Volatile
    private var sessionStart: Long = 0L

    /**
     * The start time is written before the id, so a reader that reads the id first and sees the
     * new one also sees the new start time.
     */
    fun startSession(id: String, startedAt: Long) {
        sessionStart = startedAt
        sessionId = id
    }

    fun getSessionId(): String? = sessionId

    fun label(): String? = sessionId

    fun startTime(): Long = sessionStart

    companion object {
        fun read(preferences: Preferences, key: String): String? = preferences.sharedPreferences.getString(key, null)

        /**
         * The value is stored through toString; a null value is passed to putString, which removes
         * the key, and apply writes in the background.
         */
        fun put(preferences: Preferences, key: String, value: Any?) {
            preferences.sharedPreferences.edit().putString(key, value?.toString()).apply()
        }
    }
}
