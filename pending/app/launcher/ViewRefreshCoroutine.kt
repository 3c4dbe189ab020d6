/*
 * Invokes the builder's frame callback, if set, then resolveSet once host is ready.
 */
package app.launcher

import android.view.View

private suspend fun refreshView(owner: SheetOwner, view: View, host: SimpleSheetModel) {
    owner.builder.frame?.invoke(owner, view)
    if (host.ready) owner.resolveSet()
}
