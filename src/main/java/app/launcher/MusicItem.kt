package app.launcher

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** A music section tile: a music app with its icon and label, marked by the music note; clicking opens the app. */
class MusicItem(
    context: LauncherContext,
    category: Int,
    position: Int,
    val badgeRes: Int,
    val item: BaseShortcutItem
) : BaseItem(context, category, position.toLong()), GridEntry, ListItem {
    private var hideLabel = false

    override val key: BaseShortcutItem get() = item

    override val viewType: Int get() = flags

    override fun setLabelHidden(hidden: Boolean) {
        hideLabel = hidden
    }

    override fun bindViewHolder(holder: ItemHolder) {
        bindView(holder)
        val frame = holder.itemView as ViewGroup
        val label = frame.getChildAt(0) as? TextView ?: TextView(frame.context).also { frame.addView(it) }
        label.text = if (hideLabel) null else item.label
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(item.loadIcon(frame.context), null, frame.context.getDrawable(badgeRes), null)
    }

    override fun onClick(holder: ItemHolder, view: View) {
        item.launch(context, view, holder, null)
    }
}
