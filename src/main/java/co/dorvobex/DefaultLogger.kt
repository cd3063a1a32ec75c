/*
 * Each method compares the level against its own threshold in LogLevel's declared order: IMPORTANT
 * for log, ERROR for exceptions and FULL for debug. The level is volatile and starts at ERROR
 * until setLogLevel replaces it. In log, the remote send runs whatever the level, in a coroutine
 * on a fresh scope, so log returns at once.
 */
package co.dorvobex

import android.util.Log
import co.dorvobex.log.LogLevel
import kotlinx.coroutines.launch

/**
 * Prints through [Log] what the current level lets through; [log] messages also go to the remote
 * log.
 */
object DefaultLogger : DorvobexLogger {
    private const val TAG = "Dorvobex"

    @Volatile
    var level: LogLevel = LogLevel.ERROR
        private set

    override fun setLogLevel(logLevel: LogLevel) {
        level = logLevel
    }

    override fun log(message: String) {
        if (level >= LogLevel.IMPORTANT) Log.i(TAG, message)
        AppServices.scopeProvider.createScope().launch {
            LogInfoLambda(message, AppServices.clickHandler).invoke(this)
        }
    }

    override fun logException(message: String, throwable: Throwable) {
        if (level >= LogLevel.ERROR) Log.e(TAG, message, throwable)
    }

    override fun logDebug(message: String) {
        if (level >= LogLevel.FULL) Log.d(TAG, message)
    }
}
