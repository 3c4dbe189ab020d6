package app.launcher

/** Names one app shortcut: its package and its shortcut id. */
data class ShortcutKey(val packageName: String, val shortcutId: String)
