@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package co.dorvobex

import co.dorvobex.push.pull.PullWorker

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of PullWorker.pull, including the locals kept across suspensions.
internal class PullWorkerContinuation(
    val owner: PullWorker,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Result<Any?> = Result.success(null)
    var resultState: Int = 0
    /**
     * These fields hold pull's locals between suspensions, because pull restarts from this object
     * on each resume.
     */
    var worker: PullWorker? = null
    var startedAt: Long = 0L
    var elapsed: Long = 0L

    var attempt = 0
    var step = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit on each resumption and keeps the lower bits unchanged.
        this.resultState = this.resultState or Integer.MIN_VALUE
        return owner.pull(this as Continuation<Any?>)
    }
}
