/*
 * Declares an owner of three flow sources (a worker, a state holder and a clock) whose latest
 * values it receives together through onState.
 */
package co.dorvobex

import kotlinx.coroutines.flow.Flow

interface ObserveStateOwner {
    val worker: Worker
    val stateHolder: StateHolder
    val clock: Clock

    suspend fun onState(state: Any?, now: Any?, work: Any?)

    interface Worker {
        suspend fun awaitFlow(): Flow<Any?>
    }

    interface StateHolder {
        val state: Flow<Any?>
    }

    interface Clock {
        fun now(): Flow<Any?>
    }
}
