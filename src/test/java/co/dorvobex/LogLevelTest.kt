/*
 * Checks that the level code set through the bridge module decides which of three log calls reach
 * the log under the Dorvobex tag.
 */
package co.dorvobex

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.lorsator.DorvobexModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogLevelTest {
    @Test
    fun bridgeLevelDecidesWhatIsPrinted() {
        val module = DorvobexModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        fun printed(code: Int): List<Int> {
            ShadowLog.clear()
            module.setLogLevel(code)
            DorvobexLogger.defaultLogger.logException("e", RuntimeException())
            DorvobexLogger.defaultLogger.log("i")
            DorvobexLogger.defaultLogger.logDebug("d")
            // Filtering by message drops any other SDK output written under the same tag.
            return ShadowLog.getLogsForTag("Dorvobex").filter { it.msg in setOf("e", "i", "d") }.map { it.type }
        }
        // Codes 1, 2 and 3 add error, info and debug output in turn, while code 0 prints nothing.
        assertEquals(listOf(Log.ERROR), printed(1))
        assertEquals(listOf(Log.ERROR, Log.INFO), printed(2))
        assertEquals(listOf(Log.ERROR, Log.INFO, Log.DEBUG), printed(3))
        assertEquals(emptyList<Int>(), printed(0))
    }
}
