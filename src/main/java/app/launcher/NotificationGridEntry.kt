package app.launcher

import android.graphics.Point
import android.view.View
import kotlinx.coroutines.launch

/** A grid cell whose item has a notification dot: the app's group summary shown with it; a long press opens the app's notifications. */
class NotificationGridEntry(
    val launcherContext: LauncherContext,
    override val inner: GridEntry,
    val summary: PlaybackItem,
    override val span: Int,
    override val offset: Int,
) : ItemTile(launcherContext, inner.key, (inner as BaseItem).flags, inner.id), WrappedGridEntry, SpannedGridEntry {
    override val key: BaseShortcutItem get() = inner.key

    /** The popup of the app's notifications (ItemSelectionViewModel), anchored at the tile's centre. */
    override fun onLongClick(holder: ItemHolder, view: View): Boolean {
        val dots = launcherContext.dotsController
        // Read now, while the view is laid out, before the coroutine runs.
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        // Loading the rows suspends, so the sheet opens from a coroutine and the long press
        // returns at once.
        launcherContext.launch {
            val rows = dots.getPlaybackItems(launcherContext, item, Position(2))
            launcherContext.navigationController.setSheet(ItemSelectionViewModel(launcherContext, launcherContext.draftStore, launcherContext,
                dots, item, listOf(item), Point(location[0] + view.width / 2, location[1] + view.height / 2), false, false, emptyList(), rows))
        }
        // Consumes the long press even though the popup opens later.
        return true
    }
}
