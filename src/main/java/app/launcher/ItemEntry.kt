package app.launcher

/** One notification of an app, shown as a row of the app's quick-reply list. */
class ItemEntry(
    val context: LauncherContext,
    val appItem: BaseShortcutItem,
    val animate: Boolean,
    val showDismiss: Boolean,
)
