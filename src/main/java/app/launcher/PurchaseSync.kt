/*
 * Reconciles the store's purchase list with the locally stored rows and calls refresh if anything
 * changed. The reconciliation runs in withContext on AuthHolder.dispatcher: it reads all local
 * rows, then uses matches to split the work into matched pairs, new purchases and local-only rows.
 * It then inserts, deletes or flags rows, and updates the sku, order id, time, flags and extra of
 * each pair. Every database write is wrapped so that a failure is logged or ignored and the loop
 * goes on.
 */
package app.launcher

import android.database.SQLException
import dralalio.launcher.util.SwitchCaseException
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext

suspend fun PurchaseRepository.sync(purchases: List<Purchase>) {
    val changed = withContext(AuthHolder.dispatcher) {
        val localPurchases = dao.getAll()

        // detect changes
        val updates = purchases
                .mapNotNull { p -> localPurchases.firstOrNull { p.matches(it) }?.let { p to it } }
        val add = purchases
                .filter { p -> localPurchases.none { p.matches(it) } }
        val delete = localPurchases
                .filter { p -> purchases.none { it.matches(p) } }
        var changed = false

        // perform changes
        if (add.isNotEmpty()) {
            changed = true
            try {
                // New rows take their flags from flagsFor. An SQLException is only logged, and
                // changed stays true even when the insert fails.
                dao.insertAll(add.map { Purchase2(it.purchaseToken, it.sku, it.purchaseTime, it.orderId, flags = flagsFor(it)) })
            } catch (e: SQLException) {
                logException(e)
            }
        }
        // Local rows the store no longer returns: pending ones are left alone unless expired and
        // neither locked nor hidden, then deleted; others are marked with bit 0x08 instead of
        // being removed.
        for (p in delete) {
            if (p.isPending) {
                if (!p.isExpired || p.locked || p.hidden) {
                    // no need to delete
                    continue
                }
                try {
                    dao.delete(p.token)
                } catch (e: SQLException) {
                    logException(e)
                }
            } else {
                try {
                    // Bit 0x08 is ORed onto the existing flags, so the other bits are kept.
                    dao.updateFlags(p.token, p.flags or 8)
                } catch (e: SQLException) {
                    logException(e)
                }
            }
            changed = true
        }

        for ((sp, dp) in updates) {
            if (sp.sku != dp.sku) {
                // A sku mismatch is reported as an error, but the store's sku is still written.
                logError(IllegalStateException("sku changed from: ${sp.sku} to ${dp.sku}"))
                changed = true
                try {
                    dao.updateSku(sp.purchaseToken, sp.sku)
                } catch (e: SQLException) {
                    logException(e)
                }
            }

            // Failures here are swallowed without logging, unlike the other writes.
            if (sp.orderId != dp.orderId) {
                try {
                    dao.updateOrderId(sp.purchaseToken, sp.orderId)
                } catch (e: Exception) {
                    // ignore
                }
            }

            if (sp.purchaseTime != dp.time) {
                try {
                    dao.updateTime(sp.purchaseToken, sp.purchaseTime)
                } catch (e: SQLException) {
                    logException(e)
                }
            }

            // resolve flags
            val purchaseFlags = flagsFor(sp)
            // Only bits 0x80 and 0x04 survive from the stored flags; the rest come from flagsFor.
            // Example: stored 0x45 with purchase flags 0x01 gives 0x04 or 0x01 = 0x05, which
            // clears 0x40.
            val mergedFlags = dp.flags
                    .and(0x84)
                    .or(purchaseFlags)
            if (mergedFlags != dp.flags) {
                logger.log("Flags changed: ${dp.flags} > $mergedFlags")
                var updateSuccessful = false
                try {
                    dao.updateFlags(sp.purchaseToken, mergedFlags)
                    updateSuccessful = true
                } catch (e: Exception) {}
                // report a cancellation when bit 0x40 got cleared
                if (updateSuccessful && mergedFlags and 0x40 != 0x40 && dp.flags and 0x40 == 0x40) {
                    // The free-trial event is logged only when the merged flags carry 0x100, and
                    // it comes in addition to the general cancellation event.
                    if (mergedFlags and 0x100 == 0x100) {
                        Analytics.logEvent(context, "pro_sub_cancelled_free_trial")
                    }
                    Analytics.logEvent(context, "pro_sub_cancelled")
                }
                changed = true
            }
            // When bit 1 is set, bit 0x10 is clear and needsRefresh(dp) holds, a refresh is forced
            // without any write.
            if (mergedFlags and 1 == 1 && mergedFlags and 0x10 != 0x10 && needsRefresh(dp)) {
                changed = true
            }
            // Acknowledged purchased rows and pending rows with no extra skip the final changed =
            // true. A pending row that has an extra has it cleared first. Any other state is
            // logged and skipped.
            when (sp.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (sp.isAcknowledged) {
                        continue
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    if (dp.extra == null) {
                        continue
                    } else {
                        try {
                            dao.updateExtra(sp.purchaseToken, null)
                        } catch (e: SQLException) {
                            logException(e)
                            continue
                        }
                    }
                }
                else -> {
                    logError(SwitchCaseException(sp.purchaseState))
                    continue
                }
            }
            changed = true
        }

        return@withContext changed
    }

    // notify changes
    if (changed) {
        // refresh runs after withContext returns, so it sees every write made above.
        refresh()
    }
}
