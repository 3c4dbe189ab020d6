package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Tells the wallpaper listeners, on the scope, that the wallpaper's colours changed. */
fun EventBus2.notify(scope: CoroutineScope) {
    // Dispatched in a coroutine of scope, so once the scope is cancelled nothing is sent.
    scope.launch { wallpaperChanged.dispatch(Unit) }
}
