/*
 * Waits for the worker's flow, combines it with the state and clock flows through StateCombiner,
 * then suspends collecting until the combined flow completes or the coroutine is cancelled.
 */
package co.dorvobex

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class ObserveStateFlowJob(private val owner: ObserveStateOwner) {
    suspend operator fun invoke() {

        val workerFlow = owner.worker.awaitFlow()

        val observeStateFlow = combine(
            owner.stateHolder.state,
            owner.clock.now(),
            workerFlow,
            StateCombiner(owner)
        )

        // Emitted values are discarded; only the work done inside StateCombiner has effect.
        observeStateFlow.collect()

    }
}
