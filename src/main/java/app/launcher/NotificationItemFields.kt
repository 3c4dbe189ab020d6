package app.launcher

import android.app.Notification
import android.os.Build

/** The notification's text, for current (PlaybackItem) and past (NotificationRecord) notifications alike. */
fun NotificationItem.text(): CharSequence? = when (this) {
    is PlaybackItem -> extras.getCharSequence(Notification.EXTRA_TEXT)
    is NotificationRecord -> text
    else -> null
}

/**
 * Sub text, read like text: null for any other item type.
 */
fun NotificationItem.subText(): CharSequence? = when (this) {
    is PlaybackItem -> extras.getCharSequence(Notification.EXTRA_SUB_TEXT)
    is NotificationRecord -> subText
    else -> null
}

/** Whether the notification names a person (a contact) it is from. */
fun NotificationItem.isFromContact(): Boolean = when (this) {
    is PlaybackItem -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // EXTRA_PEOPLE_LIST exists from API 28; older levels read the EXTRA_PEOPLE string array
        // instead.
        !extras.getParcelableArrayList<android.app.Person>(Notification.EXTRA_PEOPLE_LIST).isNullOrEmpty()
    } else {
        // Either key missing or empty means not from a contact.
        @Suppress("DEPRECATION")
        !extras.getStringArray(Notification.EXTRA_PEOPLE).isNullOrEmpty()
    }
    is NotificationRecord -> isFromContact
    else -> false
}

/** The user's rating of the notification: 1 up, -1 down, 0 none (a posted notification carries none). */
fun NotificationItem.rating(): Int = (this as? NotificationRecord)?.rating ?: 0

/** Whether the notification has left the shade (taken out by the listener, or kept only in the history). */
fun NotificationItem.isRemoved(): Boolean = when (this) {
    is PlaybackItem -> dismissTime != null
    else -> true
}
