package app.launcher

/** Small list helpers. */
object CollectionsUtil {
    /** The items of a followed by those of b. */
    @JvmStatic
    fun <T> combine(a: List<T>, b: List<T>): List<T> = a + b
}
