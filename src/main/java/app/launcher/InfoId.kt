/*
 * Identifies an item by category and position, with exact-class value equality and a packed hash.
 */
package app.launcher

class InfoId(val category: Int, val position: Int) {
    /** The item's kind. */
    val type: Int get() = position

    override fun toString(): String = "$category|$position"
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other?.javaClass != InfoId::class.java -> false
        other !is InfoId -> false
        category != other.category -> false
        position != other.position -> false
        else -> true
    }

    override fun hashCode(): Int = computeHash()

    /**
     * Position is shifted left 24 bits: category 5 and position 2 give 5 + 33554432 = 33554437.
     */
    fun computeHash(): Int = category + (position shl 24)

    companion object
}
