/*
 * Ad formats, of which INTERSTITIAL is the only one declared.
 */
package co.dorvobex

enum class AdFormat { INTERSTITIAL }
