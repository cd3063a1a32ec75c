@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package co.dorvobex

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of WorkerTask.doWork.
internal class WorkerContinuation(
    val owner: WorkerTask,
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
        // Re-enters doWork with this object, so it continues from the state kept here.
        return owner.doWork(
            this as Continuation<Any?>
        )
    }
}
