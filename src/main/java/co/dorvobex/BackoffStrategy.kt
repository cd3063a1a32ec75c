package co.dorvobex

/**
 * A fun interface, so a lambda can implement it.
 */
fun interface BackoffStrategy {
    /** How long to wait before retry number [attempt], counted from 1. */
    fun delayFor(attempt: Int): Long
}
