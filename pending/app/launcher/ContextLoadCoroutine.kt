package app.launcher

import android.content.Context

/**
 * Suspends until loader.load returns, and returns its result unchanged.
 */
private suspend fun loadContext(loader: Item, context: Context) = loader.load(context)
