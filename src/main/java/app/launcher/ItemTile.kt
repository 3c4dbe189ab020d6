package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** A home tile showing one launcher item with its icon and label; clicking launches the item. */
open class ItemTile(
    context: LauncherContext,
    val item: BaseShortcutItem,
    category: Int,
    rank: Long
) : BaseItem(context, category, rank), GridEntry, ListItem {
    private var hideLabel = false

    override val key: BaseShortcutItem get() = item

    override val viewType: Int get() = flags

    override fun setLabelHidden(hidden: Boolean) {
        hideLabel = hidden
    }

    override fun bindViewHolder(holder: ItemHolder) {
        bindView(holder)
        val frame = holder.itemView as ViewGroup
        // A recycled holder already has its label as the first child, and only a fresh frame gets
        // a new one, so rebinding never stacks labels.
        val label = frame.getChildAt(0) as? TextView ?: TextView(frame.context).also { frame.addView(it) }
        // Hiding clears only the text; the icon and badge are still drawn.
        label.text = if (hideLabel) null else item.label
        label.typeface = context.theme.fonts().typeface(false, false)
        // The icon is drawn at the icon size setting's size.
        val size = item.iconSettings.iconSizePx
        // The badge is drawn at its own intrinsic size, unlike the icon.
        val badge = badge(frame.context)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        // Compound drawables draw at their bounds, so both need them set. Relative placement puts
        // the badge at the end side, which is the left in right-to-left layouts.
        label.setCompoundDrawablesRelative(item.loadIcon(frame.context)?.apply { setBounds(0, 0, size, size) }, null, badge, null)
        // The label sits level with the icon.
        label.gravity = Gravity.CENTER_VERTICAL
    }

    /** The mark drawn after the label: the notification dot while the item's app has notifications, else none. */
    protected open fun badge(context: Context): Drawable? =
        if (org.koin.java.KoinJavaComponent.get<NotificationDotsController>(NotificationDotsController::class.java)
                .getGroup(item.sessionKey)?.items?.isNotEmpty() == true) context.getDrawable(dralalio.launcher.R.drawable.ic_circle_24dp) else null

    override fun onClick(holder: ItemHolder, view: View) {
        item.launch(context, view, holder, null)
    }

    /** A long press opens the item's options sheet. */
    override fun onLongClick(holder: ItemHolder, view: View): Boolean {
        context.navigationController.showDetails(item, true)
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
