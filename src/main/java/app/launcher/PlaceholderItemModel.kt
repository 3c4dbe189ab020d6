/*
 * bindViewHolder makes the row wrap its height, marks it selected when the bound item equals
 * delegate, and fades it in when animate is set. areContentsEqual treats rows as equal only when
 * class, bound item, index, flags and span all match. Subclasses may override boundItem,
 * applyHeight and canDismiss.
 */
package app.launcher

import android.view.ViewGroup

/** A list row for item at index in a list opened for delegate (whose own row shows selected); it wraps its content. */
open class PlaceholderItemModel(
    @JvmField val context: AppComponent,
    @JvmField val delegate: BaseShortcutItem,
    @JvmField val item: BaseShortcutItem,
    @JvmField val index: Int,
    @JvmField val animate: Boolean,
    @JvmField val flags: Int = 0,
    @JvmField val span: Int = 0,
) : ListItem {

    /**
     * Bit 32 of mask zeroes flags and bit 64 zeroes span: mask 96 gives flags 0 and span 0,
     * whatever was passed.
     */
    constructor(
        context: AppComponent, delegate: BaseShortcutItem, item: BaseShortcutItem, index: Int, animate: Boolean,
        flags: Int, span: Int, mask: Int,
    ) : this(context, delegate, item, index, animate, if (mask and 32 != 0) 0 else flags, if (mask and 64 != 0) 0 else span)

    open val boundItem: BaseShortcutItem
        get() = item

    override val viewType: Int
        get() = 0

    open fun applyHeight(holder: ItemHolder) {
        // A view with no layout params yet is left alone; params are reassigned only when the
        // height differs, so no needless layout request follows.
        val params = holder.itemView.layoutParams ?: return
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = params
        }
    }

    open fun canDismiss(position: Int, direction: Int): Boolean = false

    override fun bindViewHolder(holder: ItemHolder) {
        applyHeight(holder)
        holder.itemView.isSelected = boundItem == delegate
        if (animate) {
            holder.itemView.alpha = 0f
            holder.itemView.animate().alpha(1f).start()
        }
    }

    override fun areContentsEqual(other: ListItem): Boolean =
        other is PlaceholderItemModel && other.javaClass == javaClass && boundItem == other.boundItem &&
            index == other.index && flags == other.flags && span == other.span
}
