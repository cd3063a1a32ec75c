/*
 * Holds whether the device had a connected network at the time of the check.
 */
package co.dorvobex

data class NetworkStatus(val isConnected: Boolean)
