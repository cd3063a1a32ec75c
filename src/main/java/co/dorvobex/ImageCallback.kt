package co.dorvobex

import co.dorvobex.interstitial.InterstitialActivity

/** Paints the interstitial's description container in the image's dominant colour. */
class ImageCallback(private val activity: InterstitialActivity) : (Int) -> Unit {
    override fun invoke(color: Int) {
        // If the lookup returns null, nothing is painted.
        DescriptionContainerLookup(activity).invoke()?.setBackgroundColor(color)
    }
}
