/*
 * An androidx.startup initializer that attaches the Context to AppServices.deviceInfo, launches
 * StartupTask in its scope without waiting for it, and returns AppServices.startupResult.
 */
package co.dorvobex.startup

import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import co.dorvobex.AppServices
import co.dorvobex.StartupTask
import kotlinx.coroutines.launch

class DorvobexInitializer : Initializer<Any> {
    override fun create(context: Context): Any {
        with(AppServices.deviceInfo) {
            contextProvider.attachContext(context)
            scope.launch {
                StartupTask(this@with)
            }
            return AppServices.startupResult
        }
    }

    /**
     * Listing WorkManagerInitializer here makes androidx.startup run it before create.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(WorkManagerInitializer::class.java)
    }
}
