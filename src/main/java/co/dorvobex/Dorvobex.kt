/*
 * The public entry point; setLogLevel forwards to the shared DefaultLogger singleton.
 */
package co.dorvobex

import co.dorvobex.log.LogLevel

object Dorvobex {
    fun setLogLevel(logLevel: LogLevel) {
        DorvobexLogger.defaultLogger.setLogLevel(logLevel)
    }
}
