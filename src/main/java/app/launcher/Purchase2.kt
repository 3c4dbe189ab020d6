package app.launcher

/** A purchase as the launcher stores it: the store's token, sku, time and order id, with its flag bits. */
data class Purchase2(
    val token: String,
    val sku: String,
    val time: Long,
    val orderId: String?,
    val extra: String? = null,
    val flags: Int = 0,
) {
    // Bit 0x01: the store reports it purchased; without it the purchase is still pending.
    val isPending: Boolean
        get() = flags and 1 == 0

    // A pending purchase the store has not completed within three days.
    val isExpired: Boolean
        get() = isPending && System.currentTimeMillis() - time > PENDING_LIFETIME_MS

    // Local bits the store never sets: 0x04 locked, 0x80 hidden.
    val locked: Boolean
        get() = flags and 0x04 != 0

    /**
     * Infix and binds tighter than !=, so this tests the bit itself.
     */
    val hidden: Boolean
        get() = flags and 0x80 != 0

    companion object {
        /**
         * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
         */
        const val PENDING_LIFETIME_MS = 3L * 24 * 60 * 60 * 1000
    }
}
