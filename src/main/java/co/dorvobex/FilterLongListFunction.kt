/*
 * Keeps list entries no older than WINDOW before the given time and appends that time. For
 * example, if WINDOW were 100 and the time 500, entries below 400 drop out. A null list gives just
 * [timestamp].
 */
package co.dorvobex

class FilterLongListFunction(
    private val owner: LongFilterConfig,
    private val timestamp: Long
) : (Any?) -> List<Any?> {
    override fun invoke(collection: Any?): List<Any?> {
        val filtered = (collection as List<*>?)?.filter { raw ->
            (raw as Number).toLong() >= timestamp - LongFilterConfig.WINDOW
        } ?: emptyList()

        return filtered + timestamp
    }
}
