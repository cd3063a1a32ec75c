/*
 * Declares how a caller gets interstitials for one zone: by callback, by a suspending wait with a
 * timeout, or immediately. Each result is either data or one of two errors.
 */
package co.dorvobex.interstitial

/** Loads the interstitials of one zone. */
interface InterstitialLoader {
    fun doOnNextAvailable(callback: (Result) -> Unit)

    fun doOnNextAvailable(callback: (Result) -> Unit, timeoutMillis: Long)

    suspend fun awaitNext(timeoutMillis: Long): Result

    fun getNext(): Result

    fun hasNext(): Boolean

    fun startLoading()

    fun stopLoading()

    sealed class Result {
        data class Data(val interstitial: Interstitial) : Result()

        sealed class Error : Result() {
            object Timeout : Error()

            object NoContent : Error()
        }
    }
}
