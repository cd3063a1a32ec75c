/*
 * Skips the holder's first flow emission and passes each later value to a FlowHolderCollector for
 * that same holder.
 */
package co.dorvobex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop

class DropFirstCollector(
    private val source: FlowHolder,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        source.flow.drop(1).collect(FlowHolderCollector(source))
    }
}
