package app.launcher

/** The posted notifications of the listener, grouped by app and user; tells its listener which app's dot changed. */
class Snapshot {
    /**
     * A linked map keeps groups in the order they were first added.
     */
    @JvmField val groups: MutableMap<SessionKey, ItemGroup> = LinkedHashMap()
    var listener: Listener? = null

    fun updateListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun notifyDotChanged(key: SessionKey, hasDot: Boolean)
    }
}

/** The group's summary notification, if it holds one. */
val ItemGroup.summary: PlaybackItem?
    get() = items.firstOrNull { it.isGroupSummary }
