/*
 * Answers the network status by asking ConnectivityManager on each call, with no caching between
 * calls.
 */
package co.dorvobex

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope

/** Tells whether the device has a connected network. */
class NetworkStatusTracker(
    private val contextProvider: AppContextProvider,
    private val scope: CoroutineScope,
) : NetworkStatusRepository {
    /**
     * activeNetworkInfo is deprecated on newer Android versions, so the suppression hides the
     * warning.
     */
    @Suppress("DEPRECATION")
    override fun getNetworkStatus(): NetworkStatus {
        val connectivity = contextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as not connected.
        return NetworkStatus(connectivity.activeNetworkInfo?.isConnected == true)
    }
}
