package app.launcher

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.core.graphics.ColorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Works out the wallpaper's palette and whether it suits dark text or a dark theme: from the given
 * colours, else from WallpaperManager's colours, else (when asked to use WallpaperManager) from the
 * wallpaper image's average colour.
 */
class WallpaperColorsLoader(
    private val preferences: SharedPreferences,
    private val context: Context,
    private val wallpaperManager: WallpaperManager,
    private val useWallpaperManager: Boolean,
    private val colors: WallpaperColors?,
) {
    class Result(val palette: WallpaperPalette, val darkText: Boolean, val darkBackground: Boolean)

    /** Null when no colour can be had. */
    suspend fun loadColors(): Result? = withContext(Dispatchers.IO) {
        /**
         * Given colours win. WallpaperManager is asked only when allowed and from API 27, where
         * getWallpaperColors exists.
         */
        val wallpaperColors = colors
            ?: if (useWallpaperManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM) else null
        /**
         * With no colours, the image is read only when WallpaperManager is allowed; otherwise the
         * result is null.
         */
        val primaryColor = if (wallpaperColors != null) wallpaperColors.primaryColor.toArgb()
        else if (useWallpaperManager) averageWallpaperColor() ?: return@withContext null
        else return@withContext null
        /**
         * Colour hints are read only from API 31, and only the dark text and dark theme bits are
         * kept.
         */
        val hints = if (wallpaperColors != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            wallpaperColors.colorHints and
                (WallpaperColors.HINT_SUPPORTS_DARK_TEXT or WallpaperColors.HINT_SUPPORTS_DARK_THEME)
        } else if (ColorUtils.calculateLuminance(primaryColor) > 0.5) {
            WallpaperPalette.HINT_DARK_TEXT
        } else {
            WallpaperPalette.HINT_DARK_BACKGROUND
        }
        val palette = WallpaperPalette.fromColor(context, primaryColor, hints) ?: return@withContext null
        Result(
            palette,
            hints and WallpaperPalette.HINT_DARK_TEXT != 0,
            hints and WallpaperPalette.HINT_DARK_BACKGROUND != 0,
        )
    }

    /** The wallpaper image drawn into one pixel; null when the image can't be read. */
    private fun averageWallpaperColor(): Int? {
        val drawable = try {
            wallpaperManager.drawable
        } catch (e: Exception) {
            // Any failure to read the image is logged and counts as no colour.
            logError(e)
            null
        } ?: return null
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // Drawing into a 1×1 bitmap scales the whole image down to one pixel.
        drawable.setBounds(0, 0, 1, 1)
        drawable.draw(Canvas(bitmap))
        return bitmap.getPixel(0, 0)
    }
}
