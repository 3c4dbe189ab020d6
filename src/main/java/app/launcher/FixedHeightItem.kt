/*
 * Defines a list row that only reserves a fixed height and spans two columns. Binding applies that
 * height to the holder's view. Two rows count as the same only if the base comparison holds and
 * their heights match.
 */
package app.launcher

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView.ViewHolder

open class FixedHeightItem(launcherContext: LauncherContext, flags: Int, scoreTopRowDefault: Long, val fixedHeight: Int) : BaseItem(launcherContext, flags, scoreTopRowDefault), SpanItem {

    override val isResizable = true
    override val layoutFlags = 0

    override val spanSize = 2

    /**
     * Uses flags 1 and the current timestamp as the top-row score.
     */
    constructor(launcherContext: LauncherContext, initialHeight: Int) : this(launcherContext, 1, Clock.timestampNow(), initialHeight)

    override fun getType() = RowType.REMOVED_TASK

    override fun isMovable() = super.isMovable()

    override fun isSameAs(other: BaseItem): Boolean {
        // Comparing with any other item type throws IllegalArgumentException.
        require(other is FixedHeightItem)
        return super.isSameAs(other) && fixedHeight == other.fixedHeight
    }

    override fun bindView(holder: ViewHolder) {
        // The layout params change only when the current height differs. Before the first layout
        // the height is 0, so a nonzero height is always applied.
        if (holder.itemView.height != fixedHeight) {
            holder.itemView.updateLayoutParams<ViewGroup.LayoutParams> {
                height = fixedHeight
            }
        }
    }

    /**
     * Highlighting has no visible effect on this row.
     */
    override fun setHighlighted(highlighted: Boolean) = Unit

    override fun toString(): String {
        return "PHsi"
    }
}
