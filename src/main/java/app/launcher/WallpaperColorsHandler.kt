package app.launcher

import android.app.Activity
import android.app.AlertDialog
import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import dralalio.launcher.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/** Follows the wallpaper's colours and the text and background colour settings, with the untinted themes (until WallpaperThemeController comes back). */
class WallpaperColorsHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val preferences: SharedPreferences,
) : WallpaperChangeHandler {
    private val wallpaperManager = WallpaperManager.getInstance(context)
    private val themeResolver = ThemeResolver(this)
    private val wallpaperColors = MutableLiveData(loadPalette())
    private var colorChangeListener: DarkTextListener? = null
    private var darkText = false
    private var darkMode: Boolean? = null

    init {
        updateDarkTextMode()
    }

    private fun loadPalette(): WallpaperPalette {
        val primaryColor = preferences.getInt("dralalio.launcher.key.WALLPAPER_PRIMARY_COLOR", 0)
        if (primaryColor == 0) return WallpaperPalette.fallback(context)
        var colorHints = if (preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_TEXT", false)) WallpaperPalette.HINT_DARK_TEXT else 0
        if (preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_BACKGROUND", false)) colorHints = colorHints or WallpaperPalette.HINT_DARK_BACKGROUND
        return WallpaperPalette.fromColor(context, primaryColor, colorHints) ?: WallpaperPalette.fallback(context)
    }

    override val homeThemeRes: Int
        get() = themeResolver.resolveWithDarkText(
            R.style.BaseHomeTheme_Extras_Colors,
            R.style.BaseHomeTheme_Extras_Colors_DarkText,
            R.style.BaseHomeTheme_Extras_Colors_Black,
            R.style.BaseHomeTheme_Extras_Colors_DarkText_Black,
        )
    override val settingsThemeRes: Int get() = R.style.SettingsTheme
    override val detailsThemeRes: Int get() = R.style.DetailsTheme

    override val colorTheme: WallpaperPalette get() = wallpaperColors.value ?: WallpaperPalette.fallback(context)
    override fun getWallpaperColors(): LiveData<WallpaperPalette> = wallpaperColors
    override fun setColorChangeListener(listener: DarkTextListener) {
        colorChangeListener = listener
    }

    override fun getDarkText(): Boolean = darkText
    override fun getDarkTextSummary(): CharSequence = context.getText(
        when (preferences.getInt("dralalio.launcher.key.DARK_TEXT_MODE", 0)) {
            1 -> R.string.text_color_light
            2 -> R.string.text_color_dark
            else -> R.string.text_color_automatic
        }
    )

    override fun updateDarkTextMode() {
        darkText = when (preferences.getInt("dralalio.launcher.key.DARK_TEXT_MODE", 0)) {
            1 -> false
            2 -> true
            else -> preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_TEXT", false)
        }
        colorChangeListener?.invoke()
    }

    override fun getBackgroundColorSummary(): CharSequence = context.getText(backgroundLabel(getDarkBackgroundMode()))

    private fun getDarkBackgroundMode(): Int = preferences.getInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", 0)

    private fun backgroundLabel(mode: Int): Int = when (mode) {
        1 -> R.string.background_color_light
        2 -> R.string.background_color_dark
        3 -> R.string.background_color_hybrid
        else -> R.string.background_color_automatic
    }

    override fun getDarkMode(): Boolean? = darkMode
    override fun setDarkMode(value: Boolean?) {
        darkMode = value
    }

    // The tinted themes wait for WallpaperThemeController, so this handler never tints.
    override fun getMaterialYouColors(): Boolean = false
    override fun getUseBlackAsDarkTheme(): Boolean = preferences.getBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", false)

    override fun updateWallpaperDimensions() {
        scope.launch(Dispatchers.IO) {
            val size = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
            try {
                wallpaperManager.suggestDesiredDimensions(size.x, size.y)
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    override fun refreshWallpaperColors(darkBackground: Boolean, darkTextChanged: Boolean, colors: WallpaperColors?) {
        scope.launch { applyWallpaperColorsAsync(darkBackground, darkTextChanged, colors) }
    }

    override suspend fun applyWallpaperColorsAsync(useWallpaperManager: Boolean, darkTextChanged: Boolean, colors: WallpaperColors?) {
        val current = colors ?: if (useWallpaperManager) withContext(Dispatchers.IO) {
            wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
        } else null
        if (current == null) return
        val hints = if (Build.VERSION.SDK_INT >= 31) current.colorHints else 0
        val palette = WallpaperPalette.fromColor(context, current.primaryColor.toArgb(), hints) ?: return
        val editor = preferences.edit()
        palette.saveTo(editor)
        editor.putBoolean("dralalio.launcher.key.WALLPAPER_DARK_TEXT", hints and WallpaperPalette.HINT_DARK_TEXT != 0)
        editor.putBoolean("dralalio.launcher.key.WALLPAPER_DARK_BACKGROUND", hints and WallpaperPalette.HINT_DARK_BACKGROUND != 0)
        editor.apply()
        wallpaperColors.value = palette
        updateDarkTextMode()
    }

    override fun registerColorsListener() {
        wallpaperManager.addOnColorsChangedListener(ColorsChangedListener(this), android.os.Handler(android.os.Looper.getMainLooper()))
    }

    override fun onWallpaperBroadcast(intent: Intent, action: String) {
        if (action == Intent.ACTION_WALLPAPER_CHANGED) refreshWallpaperColors(true)
    }

    override fun sendWallpaperTap(windowToken: IBinder, position: Point) =
        wallpaperManager.sendWallpaperCommand(windowToken, WallpaperManager.COMMAND_TAP, position.x, position.y, 0, null)

    override fun setWallpaperOffset(activityToken: IBinder) {
        wallpaperManager.setWallpaperOffsets(activityToken, 0.5f, 0.5f)
    }

    override fun openWallpaperPicker(pressedView: View) {
        val intent = Intent(Intent.ACTION_SET_WALLPAPER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        pressedView.context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun showBackgroundColorOptions(activity: WeakReference<out Activity>) {
        val host = activity.get() ?: return
        val modes = intArrayOf(0, 2, 1)
        AlertDialog.Builder(host)
            .setTitle(R.string.pref_background_color_mode)
            .setSingleChoiceItems(modes.map { context.getText(backgroundLabel(it)) }.toTypedArray(), modes.indexOf(getDarkBackgroundMode())) { dialog: android.content.DialogInterface, which: Int ->
                preferences.edit().putInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", modes[which]).apply()
                AppCompatDelegate.setDefaultNightMode(
                    when (modes[which]) {
                        1 -> AppCompatDelegate.MODE_NIGHT_NO
                        2 -> AppCompatDelegate.MODE_NIGHT_YES
                        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    }
                )
                dialog.dismiss()
            }
            .show()
    }
}
