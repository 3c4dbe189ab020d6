/*
 * Keeps one stored workspace shortcut and answers every ShortcutRecord accessor straight from its
 * own constructor fields. Callers that read through the interface therefore see exactly the values
 * it was built with.
 */
package app.launcher

/** A row of the WorkspaceItem table; id is 0 until the row is inserted. */
class ShortcutEntity(
    @JvmField var id: Int,
    @JvmField val packageName: String,
    @JvmField val title: String,
    @JvmField val profileId: Long,
    @JvmField val shortcutId: String,
    @JvmField val intentUris: String,
    @JvmField val label: String,
    @JvmField val iconUri: String?,
    @JvmField val flags: Int,
    @JvmField val type: Int,
    @JvmField val sortOrder: Int,
) : ShortcutRecord {
    /**
     * Because id is the only var, this is the one accessor whose answer can change after
     * construction.
     */
    override fun itemId() = id
    override fun packageName() = packageName
    override fun title() = title
    override fun profileId() = profileId
    override fun shortcutId() = shortcutId
    override fun intentUris() = intentUris
    override fun label() = label
    override fun iconUri() = iconUri
    override fun flags() = flags
    override fun type() = type
    override fun sortOrder() = sortOrder
}
