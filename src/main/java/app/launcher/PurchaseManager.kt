package app.launcher

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Verifies the stored purchases with the backend and acknowledges them; listeners hear of each state change. */
class PurchaseManager(val billingClient: BackendClient, val repository: PurchaseRepository) {
    val session = Session()
    @Volatile var isVerifying = false
    @Volatile var isResetting = false
    @Volatile var hasError = false
    @Volatile var lastError: Exception? = null
    private val listeners = CopyOnWriteArrayList<Runnable>()
    // Fatal verification errors, counted across runs.
    private val fatalErrorsCount = Ref.IntRef()

    // The state as the purchase screen reads it.
    val connecting: Boolean
        get() = isResetting
    val failed: Boolean
        get() = hasError
    val running: Boolean
        get() = isVerifying

    /** Takes the store's purchases into the stored rows, then has the backend verify them, if any. */
    suspend fun syncAndVerify(purchases: List<com.android.billingclient.api.Purchase>, scope: CoroutineScope) {
        repository.sync(purchases)
        // getAll runs on the auth dispatcher. Verification starts only when at least one row is
        // stored.
        if (kotlinx.coroutines.withContext(AuthHolder.dispatcher) { repository.dao.getAll() }.isNotEmpty()) verify(scope)
    }

    fun addListener(listener: Runnable) {
        listeners.add(listener)
    }

    fun notifyStateChanged() {
        // Listeners run on the calling thread. Copy-on-write lets a listener be added during a
        // notify without disturbing the loop.
        for (listener in listeners) listener.run()
    }

    /** Starts the verification loop unless one is running: up to six attempts, waiting 1 s then twice as long after each failure. */
    fun verify(scope: CoroutineScope) {
        // Returns at once while a verification run is going.
        if (isVerifying) return
        isVerifying = true
        // Listeners see running turn true before the loop starts.
        notifyStateChanged()
        // The attempt count and the delay start fresh for each run; fatalErrorsCount is shared
        // across runs.
        val delay = Ref.LongRef()
        // Doubling from 1 s gives waits of 1, 2, 4, 8 and 16 s between the six attempts.
        delay.element = 1000L
        scope.launch { VerifyLoopCoroutine(Ref.IntRef(), delay, fatalErrorsCount, this@PurchaseManager).invoke(this) }
    }

    /** Gets a new session token from the backend, then marks the pending purchases and acknowledges the bought ones not yet acknowledged. */
    suspend fun refreshJwtAndAcknowledgePurchases() {
        // The token is refreshed first, so the acknowledge step starts with a fresh session.
        session.jwt = billingClient.refreshJwt()
        val stored = repository.dao.getAll()
        val pending = stored.filter { it.isPending }
        // Bit 0x02 clear means bought but not yet acknowledged; pending rows never land in this
        // list.
        val unacknowledged = stored.filter { !it.isPending && it.flags and 2 == 0 }
        // coroutineScope returns only when every child the acknowledge step launched has finished.
        // A failing child cancels the rest.
        coroutineScope { AcknowledgeAllCoroutine(this@PurchaseManager, pending, unacknowledged).invoke(this) }
    }

    /** The backend session: its token, dropped by reset. */
    class Session {
        @Volatile var jwt: String? = null

        fun reset() {
            jwt = null
        }
    }
}
