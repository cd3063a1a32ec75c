/*
 * Records each launch request and, when the app is in the foreground, opens the request's link on
 * the main thread. It then always hands the request to a background job on the I/O scope without
 * waiting for it to finish.
 */
package co.dorvobex

import android.app.ActivityManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForegroundLaunchHandler(
    private val contextProvider: ContextProvider,
    private val pushStorage: PushStorage,
    private val perseveranceWorkManager: PerseveranceWorkManager,
    private val csIo: CoroutineScope,
    private val adCounter: LoadStep
) {

    suspend fun runIfForeground(request: LaunchRequest) {

       adCounter.increment()

        val context = contextProvider.getContext()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses
        // A null process list or no foreground process named after this package counts as
        // background.
        val isForeground = processes?.any {
            (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) &&it.processName == context.packageName
        } == true

        val link = request.link

        // openOnForeground is nullable, so null is treated as false.
        if (isForeground && request.openOnForeground == true && link!=null) {
            val context = contextProvider.getContext()
            withContext(Dispatchers.Main) {
                OpenAppAction(context, link)
            }
        }

            // This runs whether or not the link was opened.
            csIo.launch {LaunchWorkAction(this@ForegroundLaunchHandler, request) }

    }
}
