/*
 * Registers itself for the application's activity callbacks and records each live activity's state
 * in an insertion-ordered map. attachContext has to run first, because getContext and appContext
 * throw until a context is attached. Re-putting an activity keeps its first position, so in
 * findActivity "most recent" means first recorded most recently, not changed most recently.
 */
package co.dorvobex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the application context and the state of each of the app's activities.
 */
class AppContextProvider(private val scope: CoroutineScope) : Application.ActivityLifecycleCallbacks {
    private var context: Context? = null
    val activities = LinkedHashMap<Activity, ActivityState>()

    /**
     * Unregistering from a previously attached application keeps repeated attaches from stacking
     * registrations.
     */
    fun attachContext(context: Context) {
        (this.context as? Application)?.unregisterActivityLifecycleCallbacks(this)
        // Keeps the application context rather than the one passed in; the cast throws if it is
        // not an Application.
        val app = context.applicationContext as Application
        this.context = app
        activities.clear()
        app.registerActivityLifecycleCallbacks(this)
    }

    fun getContext(): Context = context ?: error("Dorvobex is not initialized: no app context")

    fun appContext(): Context = getContext()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities[activity] = ActivityState.CREATED
    }

    override fun onActivityStarted(activity: Activity) {
        activities[activity] = ActivityState.STARTED
    }

    override fun onActivityResumed(activity: Activity) {
        activities[activity] = ActivityState.STARTED
    }

    /**
     * Pause is not recorded, so a paused activity stays STARTED until it stops.
     */
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        activities[activity] = ActivityState.STOPPED
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        /** The most recent activity in [state], or null. */
        fun findActivity(activities: Map<Activity, ActivityState>, state: ActivityState): Activity? =
            activities.entries.lastOrNull { it.value == state }?.key
    }
}
