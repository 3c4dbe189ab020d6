/*
 * Base of the home list rows: subclasses override the open defaults for type, layout, view type,
 * paging, priority and media, and the id serves as both the sort order and the rank. Binding runs
 * bindViewHolder into bindView, which puts the highlight stored by setHighlighted onto the row's
 * view.
 */
package app.launcher

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent

/** A row of the home list: its launcher context, flags (bit 1: fixed in place) and an id that also orders it. */
abstract class BaseItem(
    @JvmField val context: LauncherContext,
    @JvmField val flags: Int,
    @JvmField val id: Long,
) : KoinComponent, Comparable<BaseItem>, RankedItem {

    /**
     * When mask has bit 4 set, say mask 6, the passed id is dropped for Clock.timestampNow(); with
     * mask 2 the id is kept.
     */
    constructor(context: LauncherContext, flags: Int, id: Long, mask: Int) :
        this(context, flags, if (mask and 4 != 0) Clock.timestampNow() else id)

    constructor(context: LauncherContext, flags: Int, content: Any?, id: Long, type: RowType) : this(context, flags, id) {
        this.content = content
        this.type = type
    }

    @JvmField val androidContext: Context = context.appContext

    private var highlighted = false

    private var type = RowType.DEFAULT_TYPE

    var content: Any? = null
        private set

    open val layout: HeaderItem? get() = null

    open fun getType(): RowType = type

    open val viewType: Int get() = 0

    /**
     * Flags 1 or 3 make the row fixed; flags 0 or 2 leave it movable.
     */
    open fun isMovable(): Boolean = flags and 1 == 0

    open fun isExpandable(): Boolean = false

    open fun isEnabled(): Boolean = true

    open fun getPageSize(): Int = 1

    open fun getPriority(): Int = 0

    open fun playMedia(position: Int, flags: Int): Boolean = false

    open fun isSameAs(other: BaseItem): Boolean = flags == other.flags && id == other.id && content == other.content

    open fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    open fun bindViewHolder(holder: ItemHolder) {
        bindView(holder)
    }

    open fun bindView(holder: RecyclerView.ViewHolder) {
        // Written on every bind, false included, so a recycled view does not keep the previous
        // row's highlight.
        holder.itemView.isActivated = highlighted
    }

    override fun compareTo(other: BaseItem): Int = id.compareTo(other.id)

    /** The category is the row's flags value, its id the rank. */
    override fun getCategory(): Int = flags

    override fun getRank(): Long = id
}
