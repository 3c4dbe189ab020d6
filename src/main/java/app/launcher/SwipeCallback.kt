/*
 * An ItemTouchHelper callback that allows no dragging, because onMove always refuses, and lets
 * only PlaceholderItemModel rows be swiped.
 */
package app.launcher

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swipes away the popup rows that can be dismissed (their notification is dismissed by the row). */
class SwipeCallback(private val adapter: ItemsAdapter, private val args: ControllerArgs) : ItemTouchHelper.SimpleCallback(0, args.swipeDirs) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    /**
     * Rows of any other type get 0 directions, so they cannot be swiped at all.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (adapter.rowAt(viewHolder.bindingAdapterPosition) is PlaceholderItemModel) args.swipeDirs else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // A swiped row that is no longer a PlaceholderItemModel is left as it is.
        val row = adapter.rowAt(position) as? PlaceholderItemModel ?: return
        // When the row refuses the dismissal, notifyItemChanged rebinds it so the swiped-off view
        // comes back.
        if (row.canDismiss(position, direction)) adapter.removeRow(position) else adapter.notifyItemChanged(position)
    }
}
