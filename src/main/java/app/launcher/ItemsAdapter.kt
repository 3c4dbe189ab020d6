/*
 * Keeps the popup's rows as one flat list made of three parts in a fixed order: the header rows in
 * displayItems, then models (the item rows), then entries (the notification rows). Most changes to
 * models or entries go through rebuild, which joins the parts again and tells RecyclerView what
 * changed. When the row count is the same it redraws row by row, and otherwise it refreshes
 * everything. A click goes to whichever row sits at the holder's adapter position at that moment,
 * so a holder is tied to a position rather than to a row.
 */
package app.launcher

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup

/** The quick-reply popup's list: the header rows, one row per app item, then the selected item's notification rows. */
class ItemsAdapter(
    val context: LauncherContext,
    private val displayItems: List<ListItem>,
    models: List<ListItem>,
    val initialItem: BaseShortcutItem,
) : RecyclerView.Adapter<ItemHolder>() {
    private var models: List<ListItem> = models
    var entries: List<ListItem> = emptyList()
        private set
    /**
     * At the start there are no entries; rebuild keeps the order of displayItems, models, then
     * entries.
     */
    private var rows: MutableList<ListItem> = (displayItems + models).toMutableList()

    /** Rows added after the entries (a notification opened from its group). */
    val itemList = ExtraRows()

    inner class ExtraRows {
        fun add(added: Array<ListItem>, replace: Boolean) {
            // With replace, the added rows become all of the entries; otherwise they go after the
            // existing ones.
            if (replace) entries = added.toList() else entries = entries + added
            rebuild()
        }
    }

    fun rowAt(position: Int): ListItem? = rows.getOrNull(position)

    fun removeRow(position: Int) {
        // Unlike rebuild, this edits rows directly and sends a single removal notice, so the other
        // rows keep their views; list minus drops only the first element equal to the row.
        val row = rows.removeAt(position)
        models = models - row
        entries = entries - row
        notifyItemRemoved(position)
    }

    fun replaceItems(models: List<ListItem>, entries: List<ListItem>) {
        this.models = models
        this.entries = entries
        rebuild()
    }

    fun notifyChanged(models: List<ListItem> = this.models, entries: List<ListItem> = this.entries) {
        replaceItems(models, entries)
    }

    private fun rebuild() {
        val old = rows
        val updated = (displayItems + models + entries).toMutableList()
        rows = updated
        if (old.size == updated.size) {
            // With the same size, only rows whose content differs from the old row at the same
            // index are redrawn. For example, 5 rows before and after with only row 3 changed
            // gives a single notifyItemChanged(3).
            for (i in updated.indices) if (!updated[i].areContentsEqual(old[i])) notifyItemChanged(i)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val ctx = parent.context
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // A type 0 row is a single text line; every other type gets the notification layout.
        if (viewType == 0) {
            root.addView(TextView(ctx))
            // The position is read at click time; rowAt gives null for NO_POSITION (-1), so a
            // click during a layout change does nothing.
            return ItemHolder(root).also { holder -> root.setOnClickListener { view -> rowAt(holder.bindingAdapterPosition)?.onClick(holder, view) } }
        }
        val header = LinearLayout(ctx)
        val icon = ImageView(ctx)
        val title = TextView(ctx)
        val time = TextView(ctx)
        val arrow = ImageView(ctx)
        header.addView(icon)
        header.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(time)
        header.addView(arrow)
        val summary = TextView(ctx)
        val body = AppCompatTextView(ctx)
        val largeIcon = ImageView(ctx)
        val messages = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        val chips = ChipGroup(ctx)
        for (view in listOf<View>(header, summary, body, largeIcon, messages, chips)) root.addView(view)
        // Type 3 gets the expandable holder, which also takes the arrow view.
        val holder = if (viewType == 3) {
            ExpandableHolder(root, icon, title, time, summary, body, largeIcon, messages, chips, arrow)
        } else {
            NotificationViewHolder(root, icon, title, time, summary, body, largeIcon, messages, chips)
        }
        root.setOnClickListener { view -> rowAt(holder.bindingAdapterPosition)?.onClick(holder, view) }
        return holder
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val row = rows[position]
        // The label of a type 0 placeholder is set here, before the row binds itself.
        if (row is PlaceholderItemModel && row.viewType == 0) {
            ((holder.itemView as ViewGroup).getChildAt(0) as TextView).text = row.boundItem.label
        }
        row.bindViewHolder(holder)
    }

    companion object {
        /** Shows models as the popup's item rows, keeping its entries. */
        @JvmStatic
        fun submit(adapter: ItemsAdapter, models: List<ListItem>) {
            // entries keep their current value through notifyChanged's default argument.
            adapter.notifyChanged(models = models)
        }
    }
}
