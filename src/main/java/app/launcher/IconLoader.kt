package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A reload of the icons [mode] covers, after the icon shape or pack changed: the [listeners] (the
 * lists that show icons) are told to load them again. A loader made with start set tells them at
 * once, on the calling thread; otherwise [load] does, on the main thread.
 */
class IconLoader(val mode: Mode, start: Boolean) {
    enum class Mode { ALL_ICONS, APP_ICONS }

    init {
        // The listeners run here on the constructing thread; applyIcon builds the loader inside a
        // main-thread post.
        if (start) notifyListeners()
    }

    suspend fun load() = withContext(Dispatchers.Main) { notifyListeners() }

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners during this loop; the loop sees
     * the list as it was when it began.
     */
    private fun notifyListeners() = listeners.forEach { it(mode) }

    /** Loads the lists' small drawables from resources. */
    class Cache {
        fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
    }

    companion object {
        /**
         * JvmField exposes these lists as static fields to Java callers.
         */
        @JvmField
        val listeners = CopyOnWriteArrayList<(Mode) -> Unit>()

        @JvmField
        val cache = Cache()
    }
}
