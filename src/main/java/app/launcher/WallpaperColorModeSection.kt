package app.launcher

/** Saves the text colour mode picked in the sheet and applies it when it changed. */
class WallpaperColorModeSection(
    private val controller: WallpaperThemeController,
    private val oldMode: Int,
) : Function2<SelectionSheetModel<Int>, Collection<Int>, Unit> {
    override fun invoke(sheet: SelectionSheetModel<Int>, selected: Collection<Int>) {
        // An empty selection changes nothing.
        val mode = selected.firstOrNull() ?: return
        // Picking the mode already set saves and applies nothing.
        if (mode == oldMode) return
        // apply writes in the background; updateDarkText does not wait for it.
        controller.preferences.edit().putInt("dralalio.launcher.key.DARK_TEXT_MODE", mode).apply()
        controller.updateDarkText(mode)
    }
}
