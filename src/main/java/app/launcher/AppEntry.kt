package app.launcher

/** An app as an entry of a list: the launcher it shows in, its kind, and the app item; label is the app's label. */
class AppEntry(val launcher: LauncherContext, val kind: Int, val app: BaseShortcutItem) {
    val label: String get() = app.label
}
