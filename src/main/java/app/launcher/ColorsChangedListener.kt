package app.launcher

import android.app.WallpaperColors
import android.app.WallpaperManager

/** Hands the home screen wallpaper's new colours to the wallpaper handler. */
class ColorsChangedListener(private val handler: WallpaperChangeHandler) : WallpaperManager.OnColorsChangedListener {
    override fun onColorsChanged(colors: WallpaperColors?, which: Int) {
        // which is a bit set; changes that do not include the home screen wallpaper are ignored.
        if (which and WallpaperManager.FLAG_SYSTEM != 0) {
            handler.refreshWallpaperColors(false, false, colors)
        }
    }
}
