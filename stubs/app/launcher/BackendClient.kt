// Stands in for the app's purchase backend: there is no server here, so every request is refused.
package app.launcher

import dralalio.launcher.util.PVException
import dralalio.launcher.util.ServerConnectionException

class BackendClient {
    fun fetchAccount(): Any? = throw ServerConnectionException("no backend", true)

    fun refreshJwt(): String = throw PVException("no backend", false, false)

    fun markPending(purchases: List<Purchase2>): Unit = throw PVException("no backend", false, false)

    fun acknowledgePurchase(token: String, flags: Int): Unit = throw PVException("no backend", false, false)
}

/** Sends body to the backend at url: refused, there is no server. */
fun <T> RetryPolicy.post(url: String, body: T, serializer: kotlinx.serialization.KSerializer<T>, authorized: Boolean): Nothing =
    throw ServerConnectionException("no backend", true)
