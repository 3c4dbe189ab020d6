package app.launcher

import android.content.Context

/**
 * Suspends until loader.loadIcon returns, and returns its result unchanged.
 */
private suspend fun loadContext(loader: BaseShortcutItem, context: Context) = loader.loadIcon(context)
