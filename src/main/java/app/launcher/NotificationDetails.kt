package app.launcher

import android.app.Notification
import android.text.TextUtils

/** Title, text and body of one notification as its rows show them, with its relative time. */
class NotificationDetails(item: PlaybackItem) {
    private val extras = item.notification.extras
    @JvmField val title: CharSequence? = extras.getCharSequence(Notification.EXTRA_TITLE)
    val text: CharSequence? = extras.getCharSequence(Notification.EXTRA_TEXT)
    // Shown as the title when the notification gives no big title.
    @JvmField val subtitle: CharSequence? = extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE) ?: title
    // Big text, or the inbox lines one per line; empty when there is neither.
    val body: CharSequence = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
            ?: extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.let { TextUtils.join("\n", it) }
            ?: ""
    // The notification's own time when it asks to show one, else null.
    val time: Time? = if (extras.getBoolean(Notification.EXTRA_SHOW_WHEN, true) && item.notification.`when` != 0L) {
        // A when of 0 counts as no time; EXTRA_SHOW_WHEN counts as true when it is absent.
        Time(item.notification.`when`)
    } else {
        null
    }
    // The last formatted time text and the header suffix built from it.
    var lastText: String? = null
    var lastFormatted: String? = null

    /** A point in time shown as the short age of the notification: now, 5m, 3h or 2d. */
    class Time(val millis: Long) {
        fun format(): String {
            // Clamped at 0, so a time in the future reads as "now". Example: 90 minutes gives "1h"
            // and 1500 minutes gives "1d".
            val minutes = (System.currentTimeMillis() - millis).coerceAtLeast(0) / 60000
            return when {
                minutes < 1 -> "now"
                minutes < 60 -> "${minutes}m"
                // Integer division truncates, so 119 minutes still shows as "1h".
                minutes < 24 * 60 -> "${minutes / 60}h"
                else -> "${minutes / (24 * 60)}d"
            }
        }
    }
}
