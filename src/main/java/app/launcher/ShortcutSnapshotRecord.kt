/*
 * Carries a full set of shortcut values as immutable fields and exposes them through
 * ShortcutRecord, so an update can be read like any other record.
 */
package app.launcher

/** New values for a workspace shortcut that is already stored under its id. */
class ShortcutSnapshotRecord(
    @JvmField val id: Int,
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
     * id is fixed at construction here, unlike ShortcutEntity where it is a var.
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
