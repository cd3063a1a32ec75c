/*
 * WINDOW is one day in milliseconds, 86,400,000.
 */
package co.dorvobex

import java.util.concurrent.TimeUnit

class LongFilterConfig {
    companion object {
        val WINDOW = TimeUnit.DAYS.toMillis(1)
    }
}
