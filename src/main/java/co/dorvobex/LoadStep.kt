package co.dorvobex

import java.util.concurrent.atomic.AtomicLong

/** Counts loading steps and keeps the time each step started. */
class LoadStep(private val settingsLoader: SettingsLoader) {
    private val counter = AtomicLong()
    @Volatile
    var startedAt: Long? = null
        private set

    val count: Long get() = counter.get()

    /**
     * Returns the new count, so the first step gets 1.
     */
    fun increment(): Long = counter.incrementAndGet()

    /**
     * Bumps the counter and records the start time; complete clears the time but never resets the
     * count.
     */
    fun start(): Long = increment().also { startedAt = System.currentTimeMillis() }

    fun complete() {
        startedAt = null
    }

    /** The values of [list] that are still within [LongFilterConfig.WINDOW] of [value]. */
    fun append(list: List<Long>, value: Long): List<Long> = list.filter { it >= value - LongFilterConfig.WINDOW }
}
