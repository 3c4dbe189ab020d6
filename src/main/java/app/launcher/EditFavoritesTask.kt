package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Edits the favorites: the home page, where they are reordered by dragging, with the item selected. */
class EditFavoritesTask(
    private val adapter: AppOptionsAdapter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The item is selected before going home, so the home page opens with it already selected.
        adapter.modeProvider.selectedItem = adapter.target
        adapter.modeProvider.goHome()
    }
}
