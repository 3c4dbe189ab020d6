package app.launcher

import android.content.ComponentName
import dralalio.launcher.notification.NotificationListener

/** What the notification dots controller acts through: the launcher context (its scope and dialog host), the listener component and the current media selection. */
class Dependencies(val launcher: LauncherContext) {
    val context get() = launcher.context
    /**
     * This is the same context as context above.
     */
    val dialogContext get() = launcher.context
    /**
     * Built once, from the launcher's context at construction.
     */
    val componentName = ComponentName(launcher.context, NotificationListener::class.java)
    /**
     * Both this and selection are null while the notification listener is not running.
     */
    val activePlayer: PlaybackItem? get() = NotificationListener.instance?.selectionHolder?.activePlayer
    val selection: SessionTracker.Selection? get() = NotificationListener.instance?.selectionHolder?.selection
    val notificationStore: GestureEvents get() = org.koin.java.KoinJavaComponent.get(GestureEvents::class.java)
    val analytics: Analytics get() = launcher.eventLogger
    val widgetManager: dralalio.launcher.widget.WidgetManager get() = launcher.tiles
}
