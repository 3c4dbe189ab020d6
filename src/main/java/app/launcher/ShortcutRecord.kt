package app.launcher

/** One stored workspace shortcut: an app shortcut, intents, a search shortcut or a folder (type 0 to 3). */
interface ShortcutRecord {
    fun itemId(): Int
    fun packageName(): String
    fun title(): String
    fun profileId(): Long
    fun shortcutId(): String
    fun intentUris(): String
    fun label(): String
    fun iconUri(): String?
    fun flags(): Int
    /**
     * 0 app shortcut, 1 intents, 2 search shortcut, 3 folder, as the interface comment lists.
     */
    fun type(): Int
    fun sortOrder(): Int
}
