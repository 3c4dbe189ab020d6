package app.launcher

import androidx.appcompat.app.AppCompatDelegate

/** Picks a theme's variant from the wallpaper settings: dark text on the wallpaper, and black while night mode is on. */
class ThemeResolver(private val handler: WallpaperChangeHandler) {
    /** The wallpaper palette whose colour family picks the tint. */
    val materialYouColors: WallpaperPalette get() = handler.colorTheme

    /** Whether the themes take their tint from the wallpaper. */
    fun isTinted(): Boolean = handler.getMaterialYouColors()

    fun resolve(theme: Int, blackTheme: Int): Int = if (useBlack()) blackTheme else theme

    /**
     * Dark text picks the pair of themes; useBlack then picks within the pair.
     */
    fun resolveWithDarkText(theme: Int, darkTextTheme: Int, blackTheme: Int, darkTextBlackTheme: Int): Int =
        if (handler.getDarkText()) resolve(darkTextTheme, darkTextBlackTheme) else resolve(theme, blackTheme)

    /**
     * Black only when the setting is on and night mode is forced on, or is not fixed and
     * systemDark holds.
     */
    private fun useBlack(): Boolean = handler.getUseBlackAsDarkTheme() &&
        when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> true
            AppCompatDelegate.MODE_NIGHT_NO -> false
            else -> systemDark
        }
}
