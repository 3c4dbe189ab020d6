package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import dralalio.launcher.R

/** The colours the launcher takes from the wallpaper, as they are stored in the preferences. */
data class WallpaperPalette(
    val primaryColor: Int,
    val titleTextColor: Int,
    val bodyTextColor: Int,
    val backgroundColor: Int,
    val largeSurfaceColor: Int,
    val fallbackColorFamily: Int,
) {
    /** The tint family (0 to 8) the themes use when Material You colours are not available. */
    val colorIndex: Int get() = fallbackColorFamily

    /**
     * Writes each colour under its own key but neither applies nor commits; the caller must finish
     * the editor.
     */
    fun saveTo(editor: SharedPreferences.Editor) {
        editor.putInt("dralalio.launcher.key.WALLPAPER_PRIMARY_COLOR", primaryColor)
        editor.putInt("dralalio.launcher.key.WALLPAPER_PRIMARY_TITLE_TEXT_COLOR", titleTextColor)
        editor.putInt("dralalio.launcher.key.WALLPAPER_PRIMARY_BODY_TEXT_COLOR", bodyTextColor)
        editor.putInt("dralalio.launcher.key.WALLPAPER_COLOR_PRIMARY_BACKGROUND", backgroundColor)
        editor.putInt("dralalio.launcher.key.WALLPAPER_COLOR_PRIMARY_LARGE_SURFACE", largeSurfaceColor)
        editor.putInt("dralalio.launcher.key.WALLPAPER_MATERIAL_YOU_FALLBACK_COLOR_FAMILY", fallbackColorFamily)
    }

    companion object {
        /** Hint bits, as WallpaperColors gives them: the wallpaper suits dark text, or a dark theme. */
        const val HINT_DARK_TEXT = 1
        const val HINT_DARK_BACKGROUND = 2

        /** The palette used while the wallpaper's colours are unknown. */
        fun fallback(context: Context): WallpaperPalette =
            fromColor(context, ContextCompat.getColor(context, R.color.niagara_dark_blue_variant), HINT_DARK_BACKGROUND)!!

        /** Builds the palette from the wallpaper's primary colour and its hints; null for a transparent colour. */
        fun fromColor(context: Context, primaryColor: Int, colorHints: Int): WallpaperPalette? {
            // Only full transparency is rejected; any other alpha is replaced with opaque on the
            // next line.
            if (Color.alpha(primaryColor) == 0) return null
            val opaque = ColorUtils.setAlphaComponent(primaryColor, 255)
            // Infix and binds tighter than !=, so this tests the bit rather than comparing the
            // hint constant.
            val darkText = colorHints and HINT_DARK_TEXT != 0
            val darkBackground = colorHints and HINT_DARK_BACKGROUND != 0
            // Surfaces lean toward black on dark wallpapers and toward white otherwise.
            val surfaceBase = if (darkBackground) Color.BLACK else Color.WHITE
            // Background keeps 20% of the primary colour and the large surface 10%, e.g. primary
            // 0xFF0000FF on black gives background 0xFF000033. Text colours are black or white at
            // alpha 0xDE, 0x8A or 0xB3 (87%, 54%, 70%).
            return WallpaperPalette(
                opaque,
                if (darkText) 0xDE000000.toInt() else Color.WHITE,
                if (darkText) 0x8A000000.toInt() else 0xB3FFFFFF.toInt(),
                ColorUtils.blendARGB(opaque, surfaceBase, 0.8f),
                ColorUtils.blendARGB(opaque, surfaceBase, 0.9f),
                colorFamily(opaque),
            )
        }

        /** The tint family whose hue is nearest the colour; 4 for colours with little saturation. */
        private fun colorFamily(color: Int): Int {
            val hsl = FloatArray(3)
            ColorUtils.colorToHSL(color, hsl)
            val hue = hsl[0]
            // Each branch assumes the ones above failed, so the hue limits must stay in rising
            // order; e.g. hue 200 gives 5, hue 300 gives 3.
            return when {
                // Greys and near-greys, saturation under 0.15, all give 4 whatever their hue.
                hsl[1] < 0.15f -> 4
                // Red straddles 0 degrees, so both ends of the hue circle give 2.
                hue < 15f || hue >= 345f -> 2
                hue < 45f -> 1
                hue < 70f -> 8
                hue < 150f -> 7
                hue < 190f -> 6
                hue < 225f -> 5
                hue < 265f -> 0
                else -> 3
            }
        }
    }
}
