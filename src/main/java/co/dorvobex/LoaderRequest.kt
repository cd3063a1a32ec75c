package co.dorvobex

import co.dorvobex.domain.RequestVars

/** One loader's request: its zone, vars and prefetch count. */
data class LoaderRequest(val zoneId: Long, val vars: RequestVars, val prefetchCount: Int?) {
    /**
     * Same value as zoneId; prefetchCount and vars do not change it.
     */
    val id: Long get() = zoneId

    /** Tells apart the setups (vars) a zone is asked with. */
    val setupId: Int get() = vars.hashCode()
}
