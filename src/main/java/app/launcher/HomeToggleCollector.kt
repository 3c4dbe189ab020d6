package app.launcher

import dralalio.launcher.ui.HomeActivity

/**
 * Collects the icon pack toggle and applies each value to the workspace.
 */
suspend fun HomeActivity.collectHomeToggles() {
  // Suspends for as long as the flow keeps emitting, so each later toggle change is applied as it
  // arrives.
  getSettings().preferences.useIconPackFlow.collect(ToggleSettingCollector(this@collectHomeToggles))
}
