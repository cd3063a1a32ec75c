package co.dorvobex.interstitial.data

/** The action button of a shown interstitial; a null text keeps the default one. */
data class InterstitialButton(val text: String?)
