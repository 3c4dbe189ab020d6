package app.launcher

import android.content.pm.PackageManager
import dralalio.launcher.notification.NotificationListener
import java.util.AbstractMap
import java.util.concurrent.ConcurrentHashMap

/** The notifications the listener took out of the shade, by key, with the reason it gave and what they were posted with. */
class NotificationStore {
    /**
     * listenerCancelReason may be null, although put always gives one.
     */
    class Entry(val item: PlaybackItem, val listenerCancelReason: Int?) {
        val importance: Int get() = item.getImportance()
        val priority: Int get() = item.notification.priority
        val visibilityOverride: Int get() = item.notification.visibility
        val flags: Int get() = item.notification.flags
        val rankValue: Int? get() = item.content.rank
        // The channel the notification was posted to.
        val summaryId: String get() = item.content.channelId
        val scheduledWhen: Long get() = item.notification.`when`
    }

    /**
     * Concurrent maps, so puts and lookups need no lock, and iterating while another thread writes
     * does not throw.
     */
    private val entries = ConcurrentHashMap<String, Entry>()

    fun find(key: String): Entry? = entries[key]

    /** Records why the listener took the item out; a later record for the same key replaces it. */
    fun put(item: PlaybackItem, reason: Int) {
        entries[item.key] = Entry(item, reason)
    }

    /** The recorded entries whose reason is the given one. */
    fun withReason(reason: Int): List<Entry> = entries.values.filter { it.listenerCancelReason == reason }

    /** Every recorded item. */
    fun readAll(): List<PlaybackItem> = entries.values.map { it.item }

    private val labels = ConcurrentHashMap<SessionKey, CharSequence>()

    /** The app label of key's package (its package name when the app can't be read), looked up once through the listener. */
    fun lookup(key: SessionKey): Map.Entry<SessionKey, CharSequence>? {
        // Two threads may both miss and look up the same key; the later write stores the same
        // label.
        val label = labels[key] ?: run {
            // Without a running listener nothing is cached, so a later call tries again.
            val pm = NotificationListener.instance?.packageManager ?: return null
            val found: CharSequence = try {
                pm.getApplicationLabel(pm.getApplicationInfo(key.packageName, 0))
            } catch (e: PackageManager.NameNotFoundException) {
                // The package name is cached too, so an app installed later keeps showing it until
                // the store is rebuilt.
                key.packageName
            }
            labels[key] = found
            found
        }
        // A new immutable pair on every call.
        return AbstractMap.SimpleImmutableEntry(key, label)
    }
}
