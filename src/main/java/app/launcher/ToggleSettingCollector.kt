/*
 * Writes each emitted Boolean into the activity's workspace icon-pack flag, then refreshes the
 * workspace layout manager.
 */
package app.launcher

import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.flow.FlowCollector

class ToggleSettingCollector(
  private val activity: HomeActivity,
) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    val workspace = activity.workspace
    workspace.useIconPack = value
    workspace.updateLayoutManager()
  }
}
