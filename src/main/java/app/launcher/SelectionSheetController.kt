package app.launcher

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dralalio.launcher.R
import kotlinx.coroutines.launch

/**
 * Shows a selection sheet in a bottom sheet: the title, then one row per item. Tapping a row
 * updates the model's selection; with closeOnSelection, picking a radio or plain row, or pressing
 * a button, ends the sheet, while switches and checkboxes keep it open.
 */
class SelectionSheetController<ItemId>(
    owner: ControllerContext,
    viewModel: SelectionSheetModel<ItemId>,
    private val result: SelectionSheetModel.BuilderResult<ItemId>,
) : BaseController<SelectionSheetModel<ItemId>>(owner, viewModel) {
    // The rows as shown, replaced in place as the selection changes; row views follow the title.
    private val items = ArrayList(result.items)
    /**
     * The title is child 0, so the row for item i is child i + 1.
     */
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val dialog = BottomSheetDialog(context)

    init {
        val title = TextView(context)
        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_MaterialComponents_Headline6)
        // 24 dp in pixels, e.g. 72 at density 3; the title's bottom padding is a third of that,
        // 24.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding, padding, padding / 3)
        title.text = result.title
        list.addView(title)
        val inflater = LayoutInflater.from(context)
        // Rows are added in item order, so the view index and the item index stay in step.
        items.forEachIndexed { index, item -> list.addView(bind(inflater.inflate(item.layoutRes, list, false), item, index)) }
        dialog.setContentView(ScrollView(context).apply { addView(list) })
        if (result.fullyExpandOnOpen) dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Back or a tap outside ends the sheet the same way a finished selection does.
        dialog.setOnCancelListener { close() }
        // Shown as soon as the controller is built.
        dialog.show()
    }

    private fun bind(row: View, item: SheetItems.Item, index: Int): View {
        when (item) {
            is SheetItems.TextItem -> (row as TextView).text = item.text
            is SheetItems.ButtonItem -> {
                (row as TextView).text = item.text
                row.setOnClickListener { view ->
                    item.onClick?.invoke(view)
                    if (result.closeOnSelection) close()
                }
            }
            is SheetItems.SelectableItem -> {
                row.findViewById<TextView>(R.id.header_text_view)!!.text = item.title
                val summary = row.findViewById<TextView>(R.id.secondary_text_view)!!
                summary.text = item.summary
                // GONE without a summary, so a one-line row keeps no empty second line.
                summary.visibility = if (item.summary != null) View.VISIBLE else View.GONE
                // Optional, since plain rows have no compound button.
                row.findViewById<CompoundButton>(R.id.compound_button)?.apply {
                    isChecked = item.selected
                    isEnabled = item.enabled
                }
                val icon = row.findViewById<ImageView>(R.id.icon_image_view)!!
                val loadIcon = item.loadIcon
                if (loadIcon != null) {
                    // Loaded in the controller's scope; the row shows without an icon until it
                    // arrives.
                    scope.launch { icon.setImageDrawable(loadIcon(context)) }
                } else {
                    // An empty icon keeps its gap when another row has an icon, so the texts line up.
                    val anyIcon = items.any { it is SheetItems.SelectableItem && it.loadIcon != null }
                    icon.visibility = if (anyIcon) View.INVISIBLE else View.GONE
                }
                // A disabled row gets no listener and is not clickable, so taps never change its
                // selection.
                if (item.enabled) row.setOnClickListener { onRowClicked(index) } else row.isClickable = false
            }
        }
        return row
    }

    private fun onRowClicked(index: Int) {
        val item = items[index] as SheetItems.SelectableItem
        // Switches and checkboxes flip; a radio or plain row is always set checked.
        val toggle = item.layoutRes == R.layout.dialog_sheet_tile_switch || item.layoutRes == R.layout.dialog_sheet_tile_checkbox
        val checked = !toggle || !item.selected
        // Exclusive rows form one group: choosing one clears every other exclusive row, while
        // non-exclusive rows keep their state.
        if (item.exclusive) {
            items.forEachIndexed { i, other ->
                if (i != index && other is SheetItems.SelectableItem && other.exclusive && other.selected) {
                    update(i, other.copy(selected = false))
                }
            }
        }
        // Stored before the callback and the model read the selection.
        update(index, item.copy(selected = checked))
        item.onCheckedChange?.invoke(this, checked)
        // Recomputed from all rows, so the clears made above are included.
        viewModel.selectedItems = viewModel.collectSelectedIds(items)
        viewModel.dirty = true
        // Toggles keep the sheet open, so several can be changed in one visit.
        if (result.closeOnSelection && !toggle) close()
    }

    private fun update(index: Int, item: SheetItems.SelectableItem) {
        items[index] = item
        // Only the button's checked state is redrawn; the rest of the row stays as bound.
        list.getChildAt(index + 1).findViewById<CompoundButton>(R.id.compound_button)?.isChecked = item.selected
    }

    /** Ends the sheet: the model reports its selection once, the dialog manager drops the sheet and the dialog closes. */
    fun close() {
        // While the sheet is current the dialog manager drops it and calls onDismiss itself (a
        // callback may then show the next sheet); without a manager the model is told here.
        if (owner.presenter === this && !viewModel.dismissed) viewModel.getKoin().getOrNull<AsyncTasks>()?.dismissAll(false)
        // The dismissed flag makes the model report once, even when close runs from both a button
        // and a cancel.
        if (!viewModel.dismissed) {
            viewModel.dismissed = true
            viewModel.onDismiss()
        }
        startDismissal()
    }

    override fun release() {
        // Cleared first, so a late cancel cannot call close on a released controller.
        dialog.setOnCancelListener(null)
        dialog.dismiss()
        super.release()
    }
}
