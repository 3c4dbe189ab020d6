package app.launcher

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** Asks the app index to reload some properties of every app (labels after a locale change, icons, all); with async it starts at once in the background. */
class AppRefreshTask(val target: Target, async: Boolean) : Runnable {
    enum class Target { ALL_LABELS, ALL_ICONS, APP_ALL_PROPERTIES }

    init {
        // An async task starts before its constructor returns. Otherwise the caller must run it.
        if (async) executor.execute(this)
    }

    override fun run() {
        // The copy-on-write list lets listeners be added while run loops on the executor thread.
        for (listener in listeners) listener(target)
    }

    companion object {
        /**
         * There is one thread, so refreshes run one at a time in the order they were made.
         */
        private val executor = Executors.newSingleThreadExecutor()

        /** The app caches that reload what the target names. */
        @JvmField
        val listeners = CopyOnWriteArrayList<(Target) -> Unit>()
    }
}
