package app.launcher

import android.graphics.drawable.Drawable

/**
 * An app as an entry of a list: the launcher it shows in, its kind, and the app item; label is the app's label.
 * In an app list, list is the section the entry starts (null: the current one) and icon the app's icon once loaded.
 */
class AppEntry(val launcher: LauncherContext, val kind: Int, val app: BaseShortcutItem, val list: SectionItem? = null) {
    /**
     * Read through each time, so it follows the app's current label.
     */
    val label: String get() = app.label

    var icon: Drawable? = null

    /** Makes an app list's row of an entry: the entry with its app's icon loaded. */
    object Factory {
        fun create(launcher: LauncherContext, entry: AppEntry): AppEntry {
            // Loads on the caller's thread and overwrites any icon already set. Returns the same
            // entry, not a copy.
            entry.icon = entry.app.loadIcon(launcher.context)
            return entry
        }
    }
}
