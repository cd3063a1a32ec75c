package co.dorvobex

import kotlinx.coroutines.CoroutineScope

/** How many ads a loader may hand out; raised once an interstitial is shown. */
class PrefetchCountProvider(
    private val contextProvider: AppContextProvider,
    private val scope: CoroutineScope,
) {
    @Volatile
    var count: Int = 1

    /**
     * Every zone gets the same count; zoneId does not change the result.
     */
    fun obtainPrefetchCount(zoneId: Long): Int = count
}
