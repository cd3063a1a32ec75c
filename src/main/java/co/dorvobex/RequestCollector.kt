/*
 * Forwards each collected value to the observer's onValue.
 */
package co.dorvobex

class RequestCollector(private val observer: FlowObserver) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = observer.onValue(value)
}
