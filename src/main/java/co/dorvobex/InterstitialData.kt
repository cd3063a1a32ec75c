/*
 * InterstitialData is another name for InterstitialImpl, not a distinct type.
 */
package co.dorvobex

typealias InterstitialData = InterstitialImpl
