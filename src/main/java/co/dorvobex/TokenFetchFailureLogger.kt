/*
 * Retry hook that logs the failed token fetch attempt number at debug level; the throwable itself
 * is not logged.
 */
package co.dorvobex

object TokenFetchFailureLogger : (Int, Throwable) -> Unit {
    override fun invoke(attemptNumber: Int, throwable: Throwable) {
        DorvobexLogger.defaultLogger.logDebug("try $attemptNumber fetch token failed")
    }
}
