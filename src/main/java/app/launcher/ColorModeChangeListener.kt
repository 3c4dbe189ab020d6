package app.launcher

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Saves the background colour mode and the black-theme switch (id -1) picked in the sheet, applies
 * the night mode, and restarts the activity when the black theme changed.
 */
class ColorModeChangeListener(
    private val controller: WallpaperThemeController,
    private val activity: WeakReference<out Activity>,
    private val oldMode: Int,
) : Function2<SelectionSheetModel<Int>, Collection<Int>, Unit> {
    override fun invoke(sheet: SelectionSheetModel<Int>, selected: Collection<Int>) {
        // Id -1 is the black switch, not a mode; with no other pick the old mode stays.
        val mode = selected.firstOrNull { it != -1 } ?: oldMode
        val black = -1 in selected
        val blackChanged = black != controller.preferences.getBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", false)
        // Nothing is saved or applied when neither the mode nor the black switch changed.
        if (mode == oldMode && !blackChanged) return
        controller.preferences.edit()
            .putInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", mode)
            .putBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", black)
            .commit()
        // commit blocks until the values are written, before the theme is applied.
        controller.updateThemeMode()
        // Only a black theme change needs a restart; if the activity is gone nothing happens.
        if (blackChanged) activity.get()?.recreate()
    }
}
