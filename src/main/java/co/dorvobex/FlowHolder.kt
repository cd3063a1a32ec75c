/*
 * Pairs a flow with a suspending onValue; FlowHolderCollector feeds emitted values into onValue.
 */
package co.dorvobex

import kotlinx.coroutines.flow.Flow

interface FlowHolder {
    val flow: Flow<Any?>

    suspend fun onValue(value: Any?)
}
