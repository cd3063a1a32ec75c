/*
 * Passes three combined values on to the owner's onState.
 */
package co.dorvobex

class StateCombiner(private val owner: ObserveStateOwner) : suspend (Any?, Any?, Any?) -> Unit {
    override suspend fun invoke(state: Any?, now: Any?, work: Any?) = owner.onState(state, now, work)
}
