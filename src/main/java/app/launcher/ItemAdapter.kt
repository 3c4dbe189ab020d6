/*
 * Rows are HomeItem values in list: a BaseItem chooses its own view type and binds itself, and a
 * PromptFactory.Tile tip is built in code inside the holder's frame. Any other row gets view type
 * 0 and is not bound. The insert, remove and change methods only notify RecyclerView, so list must
 * already hold the change when they are called. The adapter is also the holders' ItemViewBinder,
 * mapping a holder back to its item and setting its click listeners.
 */
package app.launcher

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The home list's adapter: shows the rows of the controller that fills list, and is told of each insert, removal and change. */
class ItemAdapter : RecyclerView.Adapter<ItemHolder>(), ItemViewBinder {
    var list: List<HomeItem> = emptyList()
    var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = (list[position] as? BaseItem)?.viewType ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder.Companion.create(this, parent, viewType)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (val row = list[position]) {
            is BaseItem -> row.bindViewHolder(holder)
            is PromptFactory.Tile -> bindTip(holder, row)
        }
    }

    // A tip: its text, and a button that runs the prompt's action with the prompt and the button.
    private fun bindTip(holder: ItemHolder, tip: PromptFactory.Tile) {
        // The frame is cleared first because a recycled holder still holds the views of the tip it
        // showed before.
        val frame = holder.itemView as ViewGroup
        frame.removeAllViews()
        val row = LinearLayout(frame.context)
        // Width 0 with weight 1 lets the text take whatever space the button leaves.
        row.addView(TextView(frame.context).apply { text = tip.text }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(Button(frame.context).apply {
            text = tip.buttonText
            // A tip without an action gets a button that does nothing.
            setOnClickListener { tip.action?.invoke(tip, it) }
        })
        frame.addView(row)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    fun insertItem(position: Int) = notifyItemInserted(position)

    fun removeItem(position: Int) = notifyItemRemoved(position)

    fun changeItem(position: Int) = notifyItemChanged(position)

    fun changeItemPartially(position: Int, payload: Any?) = notifyItemChanged(position, payload)

    fun refreshRange(start: Int, count: Int) = notifyItemRangeChanged(start, count)

    override fun getItemFor(holder: RecyclerView.ViewHolder): BaseItem? {
        // NO_POSITION while the holder is being removed or rebound, or a position past the end
        // when list shrank before the adapter was notified; both give null, as does a row that is
        // not a BaseItem.
        val position = holder.bindingAdapterPosition
        return if (position == RecyclerView.NO_POSITION || position >= list.size) null else list[position] as? BaseItem
    }

    override fun bindClick(holder: ItemHolder, view: View) {
        view.setOnClickListener(ClickListener(this, holder, 1))
    }

    override fun bindLongClick(holder: ItemHolder, view: View) {
        view.setOnLongClickListener(LongClickListener(holder, this))
    }

    override fun canDragItem(item: BaseItem): Boolean = false
}
