package app.launcher

import android.app.Activity
import android.app.WallpaperColors
import android.content.Intent
import android.graphics.Point
import android.os.IBinder
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.lang.ref.WeakReference

/** Follows the wallpaper and the text and background colour settings, and picks the themes from them. */
interface WallpaperChangeHandler : BroadcastHub.ProfileListener {
    val homeThemeRes: Int
    val settingsThemeRes: Int
    val detailsThemeRes: Int

    /** The wallpaper's palette now. */
    val colorTheme: WallpaperPalette
    /**
     * Its value is null until the palette is first known; awaitChange waits on that.
     */
    fun getWallpaperColors(): LiveData<WallpaperPalette>

    /** With [loaded] set, suspends until the wallpaper's palette is known; otherwise returns at once. */
    suspend fun awaitChange(loaded: Boolean) {
        val colors = getWallpaperColors()
        // Returns at once when the palette is already there, so no observer is added.
        if (!loaded || colors.value != null) return
        suspendCancellableCoroutine<kotlin.Unit> { continuation ->
            colors.observeForever(object : Observer<WallpaperPalette> {
                override fun onChanged(value: WallpaperPalette) {
                    // Removed on the first value, so it fires only once.
                    colors.removeObserver(this)
                    // The coroutine may have been cancelled while waiting; resuming is then
                    // skipped.
                    if (continuation.isActive) continuation.resume(kotlin.Unit)
                }
            })
        }
    }
    fun setColorChangeListener(listener: DarkTextListener)

    fun getDarkText(): Boolean
    fun getDarkTextSummary(): CharSequence
    fun updateDarkTextMode()
    fun getBackgroundColorSummary(): CharSequence

    /** Null until the dark mode is first known. */
    fun getDarkMode(): Boolean?
    fun setDarkMode(value: Boolean?)
    fun getMaterialYouColors(): Boolean
    fun getUseBlackAsDarkTheme(): Boolean

    fun updateWallpaperDimensions()
    fun refreshWallpaperColors(darkBackground: Boolean, darkTextChanged: Boolean = false, colors: WallpaperColors? = null)
    suspend fun applyWallpaperColorsAsync(useWallpaperManager: Boolean, darkTextChanged: Boolean, colors: WallpaperColors?)
    fun registerColorsListener()
    fun onWallpaperBroadcast(intent: Intent, action: String)

    /** The broadcasts the handler is registered for reach it here. */
    override fun onReceive(intent: Intent, action: String) = onWallpaperBroadcast(intent, action)

    fun sendWallpaperTap(windowToken: IBinder, position: Point)
    fun setWallpaperOffset(activityToken: IBinder)
    fun openWallpaperPicker(pressedView: View)
    fun showBackgroundColorOptions(activity: WeakReference<out Activity>)
}
