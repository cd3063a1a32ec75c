@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package co.dorvobex

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of PrevHolder.loadCache.
internal class ResultContinuation(
    val owner: PrevHolder,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    /**
     * The last value or failure this continuation was resumed with.
     */
    var result: Result<Any?> = Result.success(null)
    var resultState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit on each resumption and keeps the lower bits unchanged.
        this.resultState = this.resultState or Integer.MIN_VALUE

        // Re-enters loadCache with this object, so it continues from the state kept here.
        return owner.loadCache(this as Continuation<Any?>)
    }
}
