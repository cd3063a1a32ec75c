/*
 * An ad placement identified by a string id; equality compares ids.
 */
package co.dorvobex

data class AdPlacement(val id: String)
