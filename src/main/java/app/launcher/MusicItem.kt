package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable

/** A music section tile: a music app with its icon and label, marked by the music note; clicking opens the app. */
class MusicItem(
    context: LauncherContext,
    category: Int,
    position: Int,
    val badgeRes: Int,
    item: BaseShortcutItem
) : ItemTile(context, item, category, position.toLong()) {
    /**
     * badgeRes must name a drawable; an unknown id throws instead of returning null.
     */
    override fun badge(context: Context): Drawable? = context.getDrawable(badgeRes)
}
