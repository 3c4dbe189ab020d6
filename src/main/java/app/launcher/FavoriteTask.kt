package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** After an item was added to the favorites: back to the home page, which shows them. */
class FavoriteTask(
    private val adapter: AppOptionsAdapter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only navigation happens here; the item is already in the favorites.
        adapter.modeProvider.goHome()
    }
}
