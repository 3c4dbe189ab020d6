package app.launcher

import android.view.View
import android.view.ViewGroup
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
        (list[position] as? BaseItem)?.bindViewHolder(holder)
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
