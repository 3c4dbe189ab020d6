/*
 * Resolves the selected item on the background dispatcher, or an empty result when nothing is
 * selected, then clears the pending transaction and shows any non-null result.
 */
package app.launcher

import kotlinx.coroutines.withContext

internal suspend fun AppOptionsAdapter.appComponent() {
  val itemResolver = resolver
  val model = (selection as? ItemSelection)?.item
  val result = if (model == null) {
    itemResolver.resolveEmpty()
  } else {
    withContext(AppDispatchers.background) {
      itemResolver.get(model)
    }
  }

  if (result != null) {
    pendingTransactionHolder.pending = null
    SheetLauncher.show(dispatchTarget, result)
  }
}
