package co.dorvobex

/**
 * Declares a source of the device's current network status.
 */
interface NetworkStatusRepository {
    fun getNetworkStatus(): NetworkStatus
}
