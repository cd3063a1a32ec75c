/*
 * Creates interstitial loaders and launches the interstitial screen. Every createLoader overload
 * funnels into createLoaderInternal, which packs zone, vars and prefetch count into a
 * LoaderRequest and wires it to the factory's shared data source, scope and status providers.
 * Every show overload funnels into startInterstitial. It stores the interstitial, button and
 * callbacks in public fields, then starts InterstitialActivity from a started activity. Only one
 * pending interstitial is held, so a later show overwrites an earlier one. On any failure the
 * fields are cleared and the error callback receives exceptions.
 */
package co.dorvobex

import android.content.Intent
import co.dorvobex.domain.RequestVars
import co.dorvobex.interstitial.Interstitial
import co.dorvobex.interstitial.InterstitialActivity
import co.dorvobex.interstitial.InterstitialLoader
import co.dorvobex.interstitial.DorvobexInterstitial
import co.dorvobex.interstitial.data.InterstitialButton

internal class InterstitialManager(
    private val interstitialLoaderFactory: InterstitialLoaderFactory,
    private val interstitialLoaderPrefetchCountProvider: PrefetchCountProvider,
    contextProvider: AppContextProvider
) : DorvobexInterstitial {

    private val contextProvider: ContextProvider = contextProvider

    /**
     * Set by startInterstitial before the activity launches and reset to null if launching fails.
     */
    var currentInterstitial: InterstitialImpl? = null
    var currentButton: InterstitialButton? = null
    /**
     * Callbacks for the pending interstitial; each show replaces all three, including with nulls.
     */
    var onStart: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null

    /**
     * Null vars become an empty RequestVars, while a null prefetchCount is passed on to the
     * request as null.
     */
    fun createLoaderInternal(
        zoneId: Long,
        vars: RequestVars?,
        prefetchCount: Int?
    ): InterstitialLoaderImpl {
        val factory = interstitialLoaderFactory
        val request = LoaderRequest(
            zoneId,
            vars ?: RequestVars(),
            prefetchCount
        )

        // The loader uses the factory's prefetchCountProvider, not this manager's
        // interstitialLoaderPrefetchCountProvider.
        return InterstitialLoaderImpl(
            request,
            factory.dataSource,
            factory.scope,
            factory.initializationStatusProvider,
            factory.networkStatusRepository,
            factory.prefetchCountProvider
        )

    }

    /**
     * Each overload passes null for the arguments it omits.
     */
    override fun createLoader(zoneId: Long): InterstitialLoader {
        return createLoaderInternal(zoneId, null, null)
    }

    override fun createLoader(zoneId: Long, vars: RequestVars?): InterstitialLoader {
        return createLoaderInternal(zoneId, vars, null)
    }

    override fun createLoader(zoneId: Long, prefetchCount: Int?): InterstitialLoader {
        return createLoaderInternal(zoneId, null, prefetchCount)
    }

    override fun createLoader(
        zoneId: Long,
        vars: RequestVars?,
        prefetchCount: Int?
    ): InterstitialLoader {
        return createLoaderInternal(zoneId, vars, prefetchCount)
    }

    /**
     * Each show overload passes null for the button or callbacks it omits.
     */
    override fun show(interstitial: Interstitial) {
        startInterstitial(interstitial, null, null, null, null)
    }

    override fun show(interstitial: Interstitial, button: InterstitialButton?) {
        startInterstitial(interstitial, button, null, null, null)
    }

    override fun show(
        interstitial: Interstitial,
        onStart: (() -> Unit)?,
        onClose: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        startInterstitial(interstitial, null, onStart, onClose, onError)
    }

    override fun show(
        interstitial: Interstitial,
        button: InterstitialButton?,
        onStart: (() -> Unit)?,
        onClose: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        startInterstitial(interstitial, button, onStart, onClose, onError)
    }

    fun startInterstitial(
        interstitial: Interstitial,
        button: InterstitialButton?,
        onStart: (() -> Unit)?,
        onClose: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        try {
            // The count is set to 3 on every attempt, before any step that can fail, so it stays 3
            // even when launching fails.
            interstitialLoaderPrefetchCountProvider.count = 3

            // Any other Interstitial implementation throws ClassCastException here, which the
            // catch below routes to onError.
            currentInterstitial = interstitial as InterstitialImpl
            currentButton = button
            this.onStart = onStart
            this.onClose = onClose
            this.onError = onError
            DorvobexLogger.defaultLogger.logDebug("showing interstitial $interstitial")

            // Casts back to AppContextProvider to reach its activity list. Without an activity in
            // STARTED state the show fails through the catch.
            val appContext = contextProvider as AppContextProvider
            val activity = AppContextProvider.findActivity(appContext.activities, ActivityState.STARTED)
                ?: throw IllegalStateException("no STARTED activity")

            // No extras are attached; the interstitial and callbacks are kept only in this
            // manager's fields.
            activity.startActivity(Intent(activity, InterstitialActivity::class.java))
        } catch (e: Throwable) {
            // Throwable is caught, so Errors as well as exceptions reset the pending state.
            DorvobexLogger.defaultLogger.log("cannot start interstitial activity, ${e.message}")
            currentInterstitial = null
            currentButton = null
            this.onStart = null
            this.onClose = null
            // Uses the onError parameter, not the field, and only for Exception subclasses. An
            // Error is logged with no callback, and the field is cleared last.
            if (e is Exception) onError?.invoke(e)
            this.onError = null
        }
    }
}
