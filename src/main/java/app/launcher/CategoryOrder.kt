package app.launcher

/** Where each home row category sits on the home page, top to bottom; unknown categories go last. */
object CategoryOrder {
    const val FAVORITE = 0
    const val CLOCK = 2
    const val MEDIA = 6
    const val APP = 10
    const val TIP = 11
    const val MOST_USED = 12
    const val WIDGET = 18

    /**
     * A category's rank is its index here: CLOCK gives 0, TIP 6, and any other category 7.
     */
    private val order = intArrayOf(CLOCK, WIDGET, MEDIA, FAVORITE, APP, MOST_USED, TIP)

    @JvmStatic
    fun of(category: Int): Int {
        val index = order.indexOf(category)
        return if (index < 0) order.size else index
    }
}
