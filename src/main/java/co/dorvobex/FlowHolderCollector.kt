/*
 * A collector that hands each emitted value to its holder's onValue.
 */
package co.dorvobex

import kotlinx.coroutines.flow.FlowCollector

class FlowHolderCollector(private val holder: FlowHolder) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = holder.onValue(value)
}
