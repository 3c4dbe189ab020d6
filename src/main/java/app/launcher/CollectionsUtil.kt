package app.launcher

/** Small list helpers. */
object CollectionsUtil {
    /** The items of a followed by those of b. */
    @JvmStatic
    fun <T> combine(a: List<T>, b: List<T>): List<T> = a + b

    /** The items of list ordered by comparator. */
    @JvmStatic
    fun <T> sortedWith(list: List<T>, comparator: Comparator<in T>): List<T> = list.sortedWith(comparator)

    /** The first item of list, which must not be empty. */
    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()

    /** The first item of list, or null when it is empty. */
    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()

    /** The items of list the filter matches, in order. */
    @JvmStatic
    fun filter(list: List<BaseShortcutItem>, filter: FilterHolder.Filter): List<BaseShortcutItem> = list.filter { filter.matches(it) }
}
