package app.launcher

import android.content.Context

/**
 * Suspends until item.loadIcon returns, and returns its result unchanged.
 */
private suspend fun loadIcon(item: BaseShortcutItem, context: Context) = item.loadIcon(context)
