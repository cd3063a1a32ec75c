/*
 * Coroutine exception handler, registered under the key it is given, that sends every uncaught
 * coroutine exception to the default Dorvobex logger with a fixed marker message.
 */
package co.dorvobex

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorLogger(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        DorvobexLogger.defaultLogger.logException("!DORVOBEX CoroutineExceptionHandler UNCAUGHT EXCEPTION!", exception)
    }
}
