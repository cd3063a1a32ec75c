package co.dorvobex.interstitial

/** An ad that can be shown with [DorvobexInterstitial.show]. */
interface Interstitial
