/*
 * Wraps an InterstitialDto as the Interstitial type that loaders hand out.
 */
package co.dorvobex

import co.dorvobex.interstitial.Interstitial

data class InterstitialImpl(val content: InterstitialDto) : Interstitial
