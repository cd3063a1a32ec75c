/*
 * Collects a flow with collectLatest through a RequestCollector wrapping the FlowObserver.
 */
package co.dorvobex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class CollectLatestLambda(private val flow: Flow<*>, private val collector: FlowObserver) {
    suspend operator fun invoke() {
        flow.collectLatest(RequestCollector(collector))
    }
}
