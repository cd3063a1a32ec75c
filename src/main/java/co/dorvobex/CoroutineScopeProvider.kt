/*
 * Builds coroutine scopes on the IO dispatcher, each with a fresh supervisor job so one failing
 * child does not cancel its siblings, all sharing this provider's single error logger.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CoroutineScopeProvider {

    internal val exceptionHandler = CoroutineErrorLogger(CoroutineExceptionHandler.Key)

    fun createScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    }
}
