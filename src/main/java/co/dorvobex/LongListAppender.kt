/*
 * Returns a list ending with value: listOf(value) for null input, otherwise LoadStep.append's
 * result plus value.
 */
package co.dorvobex

internal class LongListAppender(private val store: LoadStep, private val value: Long) : (List<Long>?) -> List<Long> {
    override fun invoke(list: List<Long>?): List<Long> {
        val items = if (list != null) store.append(list, value) else emptyList()
        return items + value
    }
}
