package app.launcher

/** One notification of an app, as a row of the app's notification list: its content, position, and whether it is the only replyable one. */
class NotificationRow(
    val launcherContext: LauncherContext,
    val item: PlaybackItem,
    val appItem: BaseShortcutItem,
    val content: NotificationContent,
    val position: Position,
    val expanded: Boolean,
    val single: Boolean,
)
