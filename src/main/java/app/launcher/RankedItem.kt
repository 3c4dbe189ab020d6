package app.launcher

/** A home row placed by its category (in CategoryOrder) and then by its rank within it. */
interface RankedItem : HomeItem {
    /**
     * A CategoryOrder value; rows are sorted by this first.
     */
    fun getCategory(): Int

    /**
     * Compared only between rows of the same category.
     */
    fun getRank(): Long
}
