package app.launcher

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The network as requests to the backend see it: whether it is up, and a wait until it is. */
class RetryPolicy(private val context: Context) {
    /**
     * Looked up on each access instead of being kept.
     */
    private val connectivity: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean = connectivity.activeNetworkInfo?.isConnected == true

    /** True while the network is up: a failed request is then the server's doing, and waiting for the network would not help. */
    fun shouldRetry(): Boolean = isAvailable()

    /** Returns once the network is up. */
    suspend fun retry() {
        // Returns at once when the network is already up, without registering a callback.
        if (isAvailable()) return
        suspendCancellableCoroutine<Unit> { continuation ->
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Unregistered on the first available network, so the callback acts only once.
                    connectivity.unregisterNetworkCallback(this)
                    // Skips resuming a wait that was already cancelled.
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
            // A network that is already up is reported to the callback at once.
            val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            connectivity.registerNetworkCallback(request, callback)
            // Cancelling the wait unregisters the callback, so none is left registered.
            continuation.invokeOnCancellation { connectivity.unregisterNetworkCallback(callback) }
        }
    }
}
