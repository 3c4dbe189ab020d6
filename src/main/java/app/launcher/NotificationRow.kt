package app.launcher

import android.view.View

/** One notification of an app, as a row of the app's notification list: its content, position, and whether it is the only replyable one. */
class NotificationRow(
    val launcherContext: LauncherContext,
    val item: PlaybackItem,
    val appItem: BaseShortcutItem,
    val content: NotificationContent,
    val position: Position,
    val expanded: Boolean,
    val single: Boolean,
) : ListItem {
    /**
     * Must be the view type whose holder is a NotificationViewHolder, because bindViewHolder casts
     * to it.
     */
    override val viewType: Int
        get() = 5

    override fun bindViewHolder(holder: ItemHolder) {
        val views = holder as NotificationViewHolder
        views.titleView.text = content.title
        views.bodyView.text = content.text
        views.iconView.setImageDrawable(content.icon)
    }

    /** A tap opens the notification's content. */
    override fun onClick(holder: ItemHolder, view: View) {
        item.openContentIntent(launcherContext, view)
    }
}
