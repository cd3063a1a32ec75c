/*
 * Declares the public interstitial API. It has overloads that create a loader for a zone, with
 * optional request vars and prefetch count, and overloads that show an interstitial with an
 * optional button and optional start, close and error callbacks. The companion object offers two
 * of these calls statically and forwards them directly to AppServices.interstitialManager, so a
 * caller needs no instance.
 */
package co.dorvobex.interstitial

import co.dorvobex.AppServices
import co.dorvobex.domain.RequestVars
import co.dorvobex.interstitial.data.InterstitialButton

/** Creates interstitial loaders and shows their interstitials. */
interface DorvobexInterstitial {
    fun createLoader(zoneId: Long): InterstitialLoader

    fun createLoader(zoneId: Long, vars: RequestVars?): InterstitialLoader

    fun createLoader(zoneId: Long, prefetchCount: Int?): InterstitialLoader

    fun createLoader(zoneId: Long, vars: RequestVars?, prefetchCount: Int?): InterstitialLoader

    fun show(interstitial: Interstitial)

    fun show(interstitial: Interstitial, button: InterstitialButton?)

    fun show(interstitial: Interstitial, onStart: (() -> Unit)?, onClose: (() -> Unit)?, onError: ((Throwable) -> Unit)?)

    fun show(
        interstitial: Interstitial,
        button: InterstitialButton?,
        onStart: (() -> Unit)?,
        onClose: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?,
    )

    companion object {
        // The static form takes no prefetch count, so the manager only ever receives the zone id
        // and the vars from this call.
        fun createLoader(zoneId: Long, vars: RequestVars?): InterstitialLoader =
            AppServices.interstitialManager.createLoader(zoneId, vars)

        // InterstitialActivity invokes each callback with a safe call, so passing null for any of
        // them just skips that notification.
        fun show(
            interstitial: Interstitial,
            button: InterstitialButton?,
            onStart: (() -> Unit)?,
            onClose: (() -> Unit)?,
            onError: ((Throwable) -> Unit)?,
        ) = AppServices.interstitialManager.show(interstitial, button, onStart, onClose, onError)
    }
}
