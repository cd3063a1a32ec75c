/*
 * An interface with one suspending callback that receives a value.
 */
package co.dorvobex

interface FlowObserver {
    suspend fun onValue(value: Any?)
}
