package app.launcher

import android.content.ComponentName
import dralalio.launcher.notification.NotificationListener

/** What the notification dots controller acts through: the launcher context (its scope and dialog host), the listener component and the current media selection. */
class Dependencies(val handler: LauncherContext) {
    val listener get() = handler.context
    val userHandle get() = handler.context
    val componentName = ComponentName(handler.context, NotificationListener::class.java)
    val activePlayer: PlaybackItem? get() = NotificationListener.instance?.selectionHolder?.activePlayer
    val selection: SessionTracker.Selection? get() = NotificationListener.instance?.selectionHolder?.selection
}
