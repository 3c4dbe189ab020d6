/*
 * Keeps the launcher's wallpaper-derived colour palette and its light and dark theme choices in
 * step with the wallpaper and the user's preferences. At construction it restores the last palette
 * from SharedPreferences, applies the night mode and dark-text flag, registers for preference
 * changes, adds itself to the broadcast hub, and may register a wallpaper colours callback. New
 * wallpaper colours pass through applyWallpaperColors, which loads a palette, persists it,
 * re-derives night mode and text colour, publishes the palette through the observable value, and
 * may notify the event bus or restart open activities. The theme resource getters choose a style
 * from the tint setting and colour index, and the dialog methods hand the user's choice to
 * separate listener objects.
 */
package app.launcher

import android.app.Activity
import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LiveData
import app.launcher.ToastHelper.showErrorToast
import app.launcher.ToastHelper.showToast
import dralalio.launcher.R
import dralalio.launcher.util.SwitchCaseException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The scope runs all asynchronous work started here, and broadcastHub is used only in init and is
 * not kept as a property.
 */
class WallpaperThemeController(
    private val scope: CoroutineScope,
    private val context: Context,
    val preferences: SharedPreferences,
    private val eventBus: EventBus2,
    private val dialogs: AsyncTasks,
    broadcastHub: BroadcastHub,
) : SharedPreferences.OnSharedPreferenceChangeListener,
    KoinComponent,
    BroadcastHub.ProfileListener,
    WallpaperChangeHandler {
    /**
     * Cached result of the last updateDarkText call, read by getDarkText and getDarkTextSummary
     * instead of recomputing from preferences.
     */
    private var darkText = false
    /**
     * Holds at most one listener; setColorChangeListener replaces any earlier one, and
     * updateDarkText invokes it after every recomputation, even when the value did not change.
     */
    private var colorChangeListener: DarkTextListener? = null
    /**
     * Koin's inject is lazy, so the controller is resolved on first use, which happens only in
     * setDarkMode and applyWallpaperColors.
     */
    private val iconPackController: IconPackController by inject()
    /**
     * Builds the starting palette from stored colours so the first frame has colours before any
     * wallpaper load finishes.
     */
    private val wallpaperColors = ObservableValue(run {
        val primaryColor = preferences.getInt("dralalio.launcher.key.WALLPAPER_PRIMARY_COLOR", 0)
        // A stored primary colour of zero is treated as no saved palette at all.
        if (primaryColor == 0) {
            WallpaperPalette.fallback(context)
        } else {
            val titleTextColor = preferences.getInt("dralalio.launcher.key.WALLPAPER_PRIMARY_TITLE_TEXT_COLOR", 0)
            val bodyTextColor = preferences.getInt("dralalio.launcher.key.WALLPAPER_PRIMARY_BODY_TEXT_COLOR", 0)
            val backgroundColor = preferences.getInt("dralalio.launcher.key.WALLPAPER_COLOR_PRIMARY_BACKGROUND", 0)
            val largeSurfaceColor =
                preferences.getInt("dralalio.launcher.key.WALLPAPER_COLOR_PRIMARY_LARGE_SURFACE", 0)
            val fallbackColorFamily =
                preferences.getInt("dralalio.launcher.key.WALLPAPER_MATERIAL_YOU_FALLBACK_COLOR_FAMILY", 0)
            // Only the title, body and background colours must be non-zero; the large surface
            // colour and fallback family are passed through even when they are zero.
            if (titleTextColor != 0 && bodyTextColor != 0 && backgroundColor != 0) {
                WallpaperPalette(
                    primaryColor,
                    titleTextColor,
                    bodyTextColor,
                    backgroundColor,
                    largeSurfaceColor,
                    fallbackColorFamily,
                )
            } else {
                // Rebuild the missing colors from the primary color and the stored hints.
                var colorHints = if (preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_TEXT", false)) WallpaperPalette.HINT_DARK_TEXT else 0
                if (preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_BACKGROUND", false)) {
                    colorHints = colorHints or WallpaperPalette.HINT_DARK_BACKGROUND
                }
                // For example, a stored dark-text flag of true and dark-background flag of false
                // gives hints equal to HINT_DARK_TEXT alone.
                val palette = WallpaperPalette.fromColor(context, primaryColor, colorHints)
                // A null result falls back without saving anything, so the rebuild is attempted
                // again on the next construction.
                if (palette == null) {
                    WallpaperPalette.fallback(context)
                } else {
                    // Saving the rebuilt palette means the next construction finds all required
                    // colours and takes the direct path above.
                    val editor = preferences.edit()
                    palette.saveTo(editor)
                    editor.apply()
                    palette
                }
            }
        }
    })
    /**
     * This flag and the two below are cached and kept current by onSharedPreferenceChanged; other
     * keys are read each time they are needed.
     */
    private var materialYouColors = preferences.getBoolean("dralalio.launcher.key.USE_MATERIAL_YOU_COLORS", true)
    private var useBlackAsDarkTheme = preferences.getBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", false)
    private val wallpaperManager = WallpaperManager.getInstance(context)
    /**
     * Read by openWallpaperPicker for the offset extra and by setWallpaperOffset for the
     * horizontal offset.
     */
    private var shiftWallpaper = preferences.getBoolean("dralalio.launcher.key.SHIFT_WALLPAPER", false)
    /**
     * Stays null until the first setDarkMode call, which only records a value and never triggers
     * the icon pack check.
     */
    private var darkMode: Boolean? = null
    /**
     * The resolver receives this before the init block runs, so it sees the properties declared
     * above but not the effects of init.
     */
    private val themeResolver = ThemeResolver(this)

    /**
     * Kotlin runs initializers and init blocks in source order, so every property above is set
     * here; colorChangeListener is still null, so updateDarkText only stores darkText.
     */
    init {
        updateThemeMode()
        updateDarkText()
        preferences.registerOnSharedPreferenceChangeListener(this)
        broadcastHub.listeners.add(this)
        // Wallpaper changes arrive through the colours listener where it is used (the broadcasts otherwise).
        registerColorsListener()
    }

    /**
     * The mode defaults to the stored preference on each call; automatic mode follows the stored
     * wallpaper dark-text flag, and any value outside the three constants throws.
     */
    fun updateDarkText(darkTextMode: Int = getDarkTextMode()) {
        val isDark = when (darkTextMode) {
            TEXT_COLOR_AUTOMATIC -> preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_TEXT", false)
            TEXT_COLOR_LIGHT -> false
            TEXT_COLOR_DARK -> true
            else -> throw SwitchCaseException(darkTextMode)
        }
        darkText = isDark
        colorChangeListener?.invoke()
    }

    override fun getWallpaperColors(): LiveData<WallpaperPalette> = wallpaperColors

    override val colorTheme: WallpaperPalette
        get() = wallpaperColors.value

    override fun getDarkText(): Boolean = darkText

    /**
     * In automatic mode the label is joined with the current outcome, for example the automatic
     * label and the dark label when darkText is true; other modes return the label alone.
     */
    override fun getDarkTextSummary(): CharSequence {
        val darkTextMode = getDarkTextMode()
        val label = getTextColorLabel(darkTextMode)
        return if (darkTextMode != TEXT_COLOR_AUTOMATIC) label
        else context.getString(
            R.string.concatenation_dot,
            label,
            context.getString(if (darkText) R.string.text_color_dark else R.string.text_color_light),
        )
    }

    /**
     * Runs on the IO dispatcher and suggests the display's full real size, for example 1080 by
     * 2400, as the wallpaper dimensions; any failure from the wallpaper manager is logged and
     * ignored.
     */
    override fun updateWallpaperDimensions() {
        scope.launch(Dispatchers.IO) {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            display.getRealSize(size)
            try {
                wallpaperManager.suggestDesiredDimensions(size.x, size.y)
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    /**
     * Returns immediately and applies the colours in a coroutine on the scope, unlike
     * applyWallpaperColorsAsync, which suspends until they are applied.
     */
    override fun refreshWallpaperColors(
        darkBackground: Boolean,
        darkTextChanged: Boolean,
        colors: WallpaperColors?
    ) {
        scope.launch { applyWallpaperColors(darkBackground, darkTextChanged, colors) }
    }

    /**
     * Maps the background mode to an AppCompat night mode; for example, automatic mode with
     * systemDark false and a stored dark-background flag of true gives MODE_NIGHT_YES.
     */
    fun updateThemeMode() {
        val darkBackgroundMode = getDarkBackgroundMode()
        val nightMode: Int
            when (darkBackgroundMode) {
                // Hybrid ignores systemDark, so it follows the wallpaper flag even when systemDark
                // is true; when the flag is off, blackDefault chooses between following the system
                // and forcing light.
                DARK_BACKGROUND_MODE_AUTOMATIC, DARK_BACKGROUND_MODE_HYBRID -> nightMode =
                    if ((!systemDark || darkBackgroundMode == DARK_BACKGROUND_MODE_HYBRID)
                        && preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_BACKGROUND", false)
                    ) AppCompatDelegate.MODE_NIGHT_YES
                    else if (blackDefault) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    else AppCompatDelegate.MODE_NIGHT_NO

                DARK_BACKGROUND_MODE_LIGHT -> nightMode = AppCompatDelegate.MODE_NIGHT_NO
                DARK_BACKGROUND_MODE_DARK -> nightMode = AppCompatDelegate.MODE_NIGHT_YES
                else -> throw SwitchCaseException(darkBackgroundMode)
            }
        // Sets the process-wide default, so it affects every AppCompat activity and not just the
        // caller.
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    /**
     * For automatic mode systemDark is checked first, so the system label wins over the
     * blackDefault choice; unknown modes throw.
     */
    fun getBackgroundColorLabel(darkBackgroundMode: Int): CharSequence =
        context.getText(
            when (darkBackgroundMode) {
                DARK_BACKGROUND_MODE_AUTOMATIC -> when {
                    systemDark -> R.string.background_color_system
                    !blackDefault -> R.string.background_color_automatic
                    else -> R.string.background_color_hybrid
                }
                DARK_BACKGROUND_MODE_LIGHT -> R.string.background_color_light
                DARK_BACKGROUND_MODE_DARK -> R.string.background_color_dark
                DARK_BACKGROUND_MODE_HYBRID -> R.string.background_color_hybrid
                else -> throw SwitchCaseException(darkBackgroundMode)
            }
        )

    /**
     * Sends a tap command at the given window position with a zero z value and no extras bundle.
     */
    override fun sendWallpaperTap(windowToken: IBinder, position: Point) =
        wallpaperManager.sendWallpaperCommand(
            windowToken,
            WallpaperManager.COMMAND_TAP,
            position.x,
            position.y,
            0,
            null,
        )

    /**
     * Tries a dedicated wallpaper app first and falls back to a system chooser, reporting failures
     * by toast instead of throwing.
     */
    override fun openWallpaperPicker(pressedView: View) {
        // The allowed flag is consulted only when canCheckSetWallpaperAllowed holds, so without it
        // the picker is always attempted.
        if (canCheckSetWallpaperAllowed && !wallpaperManager.isSetWallpaperAllowed) {
            showToast(context, R.string.error_unknown, context, Toast.LENGTH_SHORT)
            return
        }
        // The offset extra is 1 when wallpaper shifting is on and 0 otherwise, matching the
        // offsets setWallpaperOffset applies.
        val intent = Intent(Intent.ACTION_SET_WALLPAPER)
            .putExtra("com.android.launcher3.WALLPAPER_OFFSET", if (shiftWallpaper) 1 else 0)
            .putExtra("com.android.launcher3.WALLPAPER_FLAVOR", "focus_wallpaper")
        val packageManager = context.packageManager
        // A missing package counts the same as a disabled one, and both skip straight to the
        // chooser.
        val hasGoogleWallpaperApp = try {
            packageManager.getApplicationInfo("com.google.android.apps.wallpaper", 0).enabled
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
        if (hasGoogleWallpaperApp) {
            intent.setPackage("com.google.android.apps.wallpaper")
            prepareLaunchIntent(intent, false, Intent.FLAG_GRANT_READ_URI_PERMISSION, pressedView)
            // Animation options come from the pressed view when they can be made, otherwise the
            // default options are used.
            val options: Bundle = LaunchOptions.makeFromView(pressedView) ?: LaunchOptions.makeDefault(context)
            // Any failure to start the dedicated app is swallowed so the chooser below still gets
            // a chance.
            val started = try {
                context.startActivity(intent, options)
                true
            } catch (_: Exception) {
                false
            }
            if (started) return
        }
        // The chooser is started from a plain Context, so it needs FLAG_ACTIVITY_NEW_TASK;
        // setFlags replaces any other flags on the chooser intent.
        val chooser = Intent.createChooser(intent, context.getString(R.string.pref_wallpapers))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val chooserOptions: Bundle = LaunchOptions.makeDefault(context)
        try {
            context.startActivity(chooser, chooserOptions)
        } catch (_: ActivityNotFoundException) {
            showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT)
        } catch (e: Exception) {
            showErrorToast(context, R.string.error_unknown, context, Toast.LENGTH_SHORT, e, null)
        }
    }

    /**
     * The mode is read before the dialog is built, so the listener compares the choice with the
     * mode as it was when the dialog opened.
     */
    override fun showBackgroundColorOptions(activity: WeakReference<out Activity>) {
        val selectedMode = getDarkBackgroundMode()
        dialogs.execute {
            setTitle(R.string.pref_background_color_mode)
            addItem(
                DARK_BACKGROUND_MODE_AUTOMATIC,
                text = getBackgroundColorLabel(DARK_BACKGROUND_MODE_AUTOMATIC)
            )
            // The hybrid entry is offered only while systemDark holds, and it uses the fixed
            // hybrid label directly.
            if (systemDark) addItem(
                DARK_BACKGROUND_MODE_HYBRID,
                R.string.background_color_hybrid
            )
            addItem(DARK_BACKGROUND_MODE_DARK, text = getBackgroundColorLabel(DARK_BACKGROUND_MODE_DARK))
            addItem(DARK_BACKGROUND_MODE_LIGHT, text = getBackgroundColorLabel(DARK_BACKGROUND_MODE_LIGHT))
            markSelected(selectedMode)
            // The switch uses id -1 so it cannot collide with the mode values 0 to 3 used by the
            // items.
            addSwitch(
                -1,
                R.string.pref_use_black_as_dark_theme,
                summaryRes = R.string.pref_use_black_as_dark_theme_summary,
                checked = useBlackAsDarkTheme,
            )
            // ColorModeChangeListener receives the controller, the activity reference and the
            // original mode, and handles whatever the user picks.
            setSelection(
                value = ColorModeChangeListener(
                    this@WallpaperThemeController,
                    activity,
                    selectedMode,
                ),
            )
        }
    }

    /**
     * Only the wallpaper-changed action and the artwork-changed action lead to a refresh; any
     * other action returns at once.
     */
    override fun onWallpaperBroadcast(intent: Intent, action: String) {
        if (action != Intent.ACTION_WALLPAPER_CHANGED
            && action != "com.google.android.apps.muzei.ACTION_ARTWORK_CHANGED"
        ) return
        // Throws IllegalStateException when muzeiEnabled is true, the case in which
        // registerColorsListener delivers changes instead.
        check(!muzeiEnabled)
        refreshWallpaperColors(true)
    }

    /**
     * Replaces rather than adds, so only the most recent listener is notified by updateDarkText.
     */
    override fun setColorChangeListener(listener: DarkTextListener) {
        this.colorChangeListener = listener
    }

    override fun getDarkMode(): Boolean? = darkMode

    /**
     * Defaults to automatic when nothing is stored; the stored value must be one of the four
     * background constants or later lookups throw.
     */
    fun getDarkBackgroundMode(): Int = preferences.getInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", DARK_BACKGROUND_MODE_AUTOMATIC)

    /**
     * Defaults to automatic when nothing is stored; values outside the three text constants make
     * updateDarkText and getTextColorLabel throw.
     */
    fun getDarkTextMode(): Int = preferences.getInt("dralalio.launcher.key.DARK_TEXT_MODE", TEXT_COLOR_AUTOMATIC)

    /**
     * Registers only when muzeiEnabled is true, and each call registers a new listener; the
     * main-looper handler delivers callbacks on the main thread.
     */
    override fun registerColorsListener() {
        if (!muzeiEnabled) return
        wallpaperManager.addOnColorsChangedListener(ColorsChangedListener(this), Handler(Looper.getMainLooper()))
    }

    /**
     * Unknown modes throw, so callers must pass one of the three text constants.
     */
    fun getTextColorLabel(darkTextMode: Int): CharSequence = context.getText(
        when (darkTextMode) {
            TEXT_COLOR_DARK -> R.string.text_color_dark
            TEXT_COLOR_LIGHT -> R.string.text_color_light
            TEXT_COLOR_AUTOMATIC -> R.string.text_color_automatic
            else -> throw SwitchCaseException(darkTextMode)
        }
    )

    /**
     * Untinted themes use the plain styles; tinted themes use the Material You styles when
     * useMaterialYou holds, otherwise a fixed tint chosen by colorIndex.
     */
    override val homeThemeRes: Int
        get() {
            return if (!themeResolver.isTinted()) {
                // Each call passes four variants in the order normal, dark text, black and dark
                // text black, and the resolver picks one.
                themeResolver.resolveWithDarkText(
                    R.style.BaseHomeTheme_Extras_Colors,
                    R.style.BaseHomeTheme_Extras_Colors_DarkText,
                    R.style.BaseHomeTheme_Extras_Colors_Black,
                    R.style.BaseHomeTheme_Extras_Colors_DarkText_Black,
                )
            } else {
                if (useMaterialYou) themeResolver.resolveWithDarkText(
                    R.style.BaseHomeTheme_Extras_Colors_MaterialYou,
                    R.style.BaseHomeTheme_Extras_Colors_DarkText_MaterialYou,
                    R.style.BaseHomeTheme_Extras_Colors_MaterialYou_Black,
                    R.style.BaseHomeTheme_Extras_Colors_DarkText_MaterialYou_Black,
                )
                else when (themeResolver.materialYouColors.colorIndex) {
                    // Valid colour indices are 0 to 8; any other index throws.
                    0 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_IndigoTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_IndigoTint,
                        R.style.BaseHomeTheme_Extras_Colors_IndigoTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_IndigoTint_Black,
                    )

                    1 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_OrangeTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_OrangeTint,
                        R.style.BaseHomeTheme_Extras_Colors_OrangeTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_OrangeTint_Black,
                    )

                    2 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_RedTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_RedTint,
                        R.style.BaseHomeTheme_Extras_Colors_RedTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_RedTint_Black,
                    )

                    3 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_PurpleTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_PurpleTint,
                        R.style.BaseHomeTheme_Extras_Colors_PurpleTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_PurpleTint_Black,
                    )

                    4 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_IndigoTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_IndigoTint,
                        R.style.BaseHomeTheme_Extras_Colors_IndigoTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_IndigoTint_Black,
                    )

                    5 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_LightBlueTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_LightBlueTint,
                        R.style.BaseHomeTheme_Extras_Colors_LightBlueTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_LightBlueTint_Black,
                    )

                    6 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_TealTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_TealTint,
                        R.style.BaseHomeTheme_Extras_Colors_TealTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_TealTint_Black,
                    )

                    7 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_LightGreenTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_LightGreenTint,
                        R.style.BaseHomeTheme_Extras_Colors_LightGreenTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_LightGreenTint_Black,
                    )

                    8 -> themeResolver.resolveWithDarkText(
                        R.style.BaseHomeTheme_Extras_Colors_YellowTint,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_YellowTint,
                        R.style.BaseHomeTheme_Extras_Colors_YellowTint_Black,
                        R.style.BaseHomeTheme_Extras_Colors_DarkText_YellowTint_Black,
                    )

                    else -> throw SwitchCaseException(themeResolver.materialYouColors.colorIndex)
                }
            }
        }

    /**
     * Follows the same selection as homeThemeRes, but untinted themes return one style with no
     * black variant, and each tinted choice has only two variants.
     */
    override val settingsThemeRes: Int
        get() {
            return if (!themeResolver.isTinted()) {
                R.style.SettingsTheme
            } else {
                if (useMaterialYou) themeResolver.resolve(
                    R.style.SettingsTheme_MaterialYou,
                    R.style.SettingsTheme_MaterialYou_Black,
                )
                else when (themeResolver.materialYouColors.colorIndex) {
                    0 -> themeResolver.resolve(
                        R.style.SettingsTheme_IndigoTint,
                        R.style.SettingsTheme_IndigoTint_Black,
                    )

                    1 -> themeResolver.resolve(
                        R.style.SettingsTheme_OrangeTint,
                        R.style.SettingsTheme_OrangeTint_Black,
                    )

                    2 -> themeResolver.resolve(
                        R.style.SettingsTheme_RedTint,
                        R.style.SettingsTheme_RedTint_Black,
                    )

                    3 -> themeResolver.resolve(
                        R.style.SettingsTheme_PurpleTint,
                        R.style.SettingsTheme_PurpleTint_Black,
                    )

                    4 -> themeResolver.resolve(
                        R.style.SettingsTheme_IndigoTint,
                        R.style.SettingsTheme_IndigoTint_Black,
                    )

                    5 -> themeResolver.resolve(
                        R.style.SettingsTheme_LightBlueTint,
                        R.style.SettingsTheme_LightBlueTint_Black,
                    )

                    6 -> themeResolver.resolve(
                        R.style.SettingsTheme_TealTint,
                        R.style.SettingsTheme_TealTint_Black,
                    )

                    7 -> themeResolver.resolve(
                        R.style.SettingsTheme_LightGreenTint,
                        R.style.SettingsTheme_LightGreenTint_Black,
                    )

                    8 -> themeResolver.resolve(
                        R.style.SettingsTheme_YellowTint,
                        R.style.SettingsTheme_YellowTint_Black,
                    )

                    else -> throw SwitchCaseException(themeResolver.materialYouColors.colorIndex)
                }
            }
        }

    override fun getMaterialYouColors(): Boolean = materialYouColors
    /**
     * Dark mode flipping from one known value to another marks the selected icon pack as not
     * selectable when its ids are in the configured dark-mode-dependent list, or in the built-in
     * list when the config has none.
     */
    override fun setDarkMode(value: Boolean?) {
        val wasDarkMode = darkMode
        darkMode = value
        // A previous value of null means this is the first report, so nothing beyond recording
        // happens.
        if (wasDarkMode != null && value != wasDarkMode) with(iconPackController) {
            if ((config.getStringList("dark_mode_dependent_icon_packs")
                    ?: listOf(
                        "com.pashapuma.pixminimal.iconpack",
                        "com.pashapuma.pix.material.you.dark",
                        "com.pashapuma.pix.material.mono",
                        "iconpack.onsurface.monet",
                    )
                    ).contains(themeModel.selectedIds)
            ) themeModel.isSelectable = false
        }
    }

    /**
     * Chooses details styles the same way settingsThemeRes chooses settings styles, with one style
     * when untinted and two variants per tinted choice.
     */
    override val detailsThemeRes: Int
        get() {
            return if (!themeResolver.isTinted()) {
                R.style.DetailsTheme
            } else {
                if (useMaterialYou) themeResolver.resolve(
                    R.style.DetailsTheme_MaterialYou,
                    R.style.DetailsTheme_MaterialYou_Black,
                )
                else when (themeResolver.materialYouColors.colorIndex) {
                    0 -> themeResolver.resolve(
                        R.style.DetailsTheme_IndigoTint,
                        R.style.DetailsTheme_IndigoTint_Black,
                    )

                    1 -> themeResolver.resolve(
                        R.style.DetailsTheme_OrangeTint,
                        R.style.DetailsTheme_OrangeTint_Black,
                    )

                    2 -> themeResolver.resolve(
                        R.style.DetailsTheme_RedTint,
                        R.style.DetailsTheme_RedTint_Black,
                    )

                    3 -> themeResolver.resolve(
                        R.style.DetailsTheme_PurpleTint,
                        R.style.DetailsTheme_PurpleTint_Black,
                    )

                    4 -> themeResolver.resolve(
                        R.style.DetailsTheme_IndigoTint,
                        R.style.DetailsTheme_IndigoTint_Black,
                    )

                    5 -> themeResolver.resolve(
                        R.style.DetailsTheme_LightBlueTint,
                        R.style.DetailsTheme_LightBlueTint_Black,
                    )

                    6 -> themeResolver.resolve(
                        R.style.DetailsTheme_TealTint,
                        R.style.DetailsTheme_TealTint_Black,
                    )

                    7 -> themeResolver.resolve(
                        R.style.DetailsTheme_LightGreenTint,
                        R.style.DetailsTheme_LightGreenTint_Black,
                    )

                    8 -> themeResolver.resolve(
                        R.style.DetailsTheme_YellowTint,
                        R.style.DetailsTheme_YellowTint_Black,
                    )

                    else -> throw SwitchCaseException(themeResolver.materialYouColors.colorIndex)
                }
            }
        }

    /**
     * The wallpaper shift, Material You colors and black dark theme preferences are cached here.
     * Other keys are read fresh wherever they are used.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A null key, which happens when preferences are cleared, matches none of these branches
        // and leaves the cached values unchanged.
        if (key == "dralalio.launcher.key.SHIFT_WALLPAPER") {
            shiftWallpaper = sharedPreferences.getBoolean("dralalio.launcher.key.SHIFT_WALLPAPER", false)
        }
        if (key == "dralalio.launcher.key.USE_MATERIAL_YOU_COLORS") {
            materialYouColors = sharedPreferences.getBoolean("dralalio.launcher.key.USE_MATERIAL_YOU_COLORS", true)
        }
        if (key == "dralalio.launcher.key.USE_BLACK_AS_DARK_THEME") {
            useBlackAsDarkTheme = sharedPreferences.getBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", false)
        }
    }

    /**
     * Shows the text colour dialog with the items in the order automatic, light, dark;
     * WallpaperColorModeSection handles the selection against the mode read before the dialog
     * opened.
     */
    override fun updateDarkTextMode() {
        val selectedMode = getDarkTextMode()
        dialogs.execute {
            setTitle(R.string.pref_on_wallpaper_color_mode)
            for (item in listOf(
                TEXT_COLOR_AUTOMATIC,
                TEXT_COLOR_LIGHT,
                TEXT_COLOR_DARK,
            )) addItem(item, text = getTextColorLabel(item))
            markSelected(selectedMode)
            setSelection(
                value = WallpaperColorModeSection(
                    this@WallpaperThemeController,
                    selectedMode,
                ),
            )
        }
    }

    override fun setWallpaperOffset(activityToken: IBinder) {
        // A shifted wallpaper sits at horizontal offset 0.5 and an unshifted one at 0; the
        // vertical offset is always 0.5, and any failure is ignored.
        val xOffset = if (shiftWallpaper) .5f else 0f
        try {
            wallpaperManager.setWallpaperOffsets(activityToken, xOffset, .5f)
        } catch (_: Exception) {
        }
    }

    /**
     * The black-theme label is appended only when the cached useBlackAsDarkTheme flag is set.
     */
    override fun getBackgroundColorSummary(): CharSequence {
        var backgroundColorSummary = getBackgroundColorLabel(getDarkBackgroundMode())
        if (useBlackAsDarkTheme) backgroundColorSummary = context.getString(
            R.string.concatenation_dot,
            backgroundColorSummary,
            context.getText(R.string.pref_use_black_as_dark_theme),
        )
        return backgroundColorSummary
    }

    override fun getUseBlackAsDarkTheme(): Boolean = useBlackAsDarkTheme

    /**
     * Suspends until the colours are applied, for callers that must wait for the result.
     */
    override suspend fun applyWallpaperColorsAsync(
        useWallpaperManager: Boolean,
        darkTextChanged: Boolean,
        colors: WallpaperColors?
    ) = applyWallpaperColors(useWallpaperManager, darkTextChanged, colors)

    /**
     * Does nothing when the loader returns null; otherwise it persists and publishes only when the
     * palette or one of the two stored flags differs.
     */
    private suspend fun applyWallpaperColors(
        useWallpaperManager: Boolean,
        darkTextChanged: Boolean,
        colors: WallpaperColors?
    ) {
        val result = WallpaperColorsLoader(
            preferences, context, wallpaperManager, useWallpaperManager, colors
        ).loadColors() ?: return
        val newColorTheme = result.palette
        val newDarkText = result.darkText
        val newDarkBackground = result.darkBackground
        // Compares with the palette currently published, not with the stored preferences.
        val paletteChanged = colorTheme != newColorTheme
        val darkBackgroundChanged =
            preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_BACKGROUND", false) != newDarkBackground
        val darkTextModeChanged =
            preferences.getBoolean("dralalio.launcher.key.WALLPAPER_DARK_TEXT", false) != newDarkText
        val needsRebuild = paletteChanged || darkBackgroundChanged || darkTextModeChanged
        if (needsRebuild) {
            // Worked cases: useMaterialYou false and darkTextChanged false gives restart and
            // refresh both true; useMaterialYou true with a changed dark-text flag gives only a
            // refresh; darkTextChanged true turns both off.
            val restartActivities = !useMaterialYou && !darkTextChanged
            val wallpaperRefreshNeeded = (restartActivities || darkTextModeChanged) && !darkTextChanged
            // commit writes synchronously, so the values are on disk before events are sent or
            // activities restart; otherwise apply writes in the background.
            val commitNow = restartActivities || wallpaperRefreshNeeded
            val editor = preferences.edit()
            newColorTheme.saveTo(editor)
            if (darkBackgroundChanged) {
                editor.putBoolean("dralalio.launcher.key.WALLPAPER_DARK_BACKGROUND", newDarkBackground)
            }
            if (darkTextModeChanged) editor.putBoolean("dralalio.launcher.key.WALLPAPER_DARK_TEXT", newDarkText)
            if (commitNow) editor.commit() else editor.apply()
            // These run after the editor call because updateThemeMode and automatic updateDarkText
            // read the flags back from preferences, and both commit and apply update the in-memory
            // values at once.
            if (darkBackgroundChanged) {
                updateThemeMode()
            }
            if (darkTextModeChanged) updateDarkText()
            // The palette is assigned only when it differs, so observers are not notified of an
            // equal value.
            if (wallpaperColors.value != newColorTheme)
                wallpaperColors.value = newColorTheme
            // Marks the selected icon pack as not selectable when its ids are in the configured
            // wallpaper-dependent list, or in the built-in list when the config has none.
            with(iconPackController) {
                if ((config.getStringList("wallpaper_dependent_icon_packs")
                        ?: listOf(
                            "com.pashapuma.pix.material.you.iconpack",
                            "com.pashapuma.pix.material.you.dark",
                            "iconpack.onsurface.monet",
                            "iconpack.onsurface.monet.light",
                            "iconpack.onsurface.monet.dark",
                        )
                        ).contains(themeModel.selectedIds)
                ) themeModel.isSelectable = false
            }
            if (wallpaperRefreshNeeded) eventBus.notify(scope)
            if (restartActivities) {
                // Restart every open activity except the home screen.
                val activityEvent = eventBus.activityEvent
                // The pending flag is set before the value is published, so the event is marked
                // pending by the time observers receive it.
                activityEvent.pending.set(true)
                // Cleared references are skipped, and the home activity is recognised by its class
                // name and left running.
                activityEvent.value = { activityRef: WeakReference<BaseActivity> ->
                    val activity = activityRef.get()
                    if (activity != null && activity.javaClass.name != "dralalio.launcher.ui.HomeActivity") activity.restartActivity()
                }
            }
        }
    }

    /**
     * These numbers are stored in preferences, so changing them would misread values already
     * saved.
     */
    companion object {
        /**
         * Background modes are stored under the dark background mode key and range from 0 to 3.
         */
        private const val DARK_BACKGROUND_MODE_AUTOMATIC = 0
        private const val DARK_BACKGROUND_MODE_LIGHT = 1
        private const val DARK_BACKGROUND_MODE_DARK = 2
        private const val DARK_BACKGROUND_MODE_HYBRID = 3

        /**
         * Text modes reuse 0 to 2 but are stored under a separate key, so they never mix with the
         * background modes.
         */
        private const val TEXT_COLOR_AUTOMATIC = 0
        private const val TEXT_COLOR_LIGHT = 1
        private const val TEXT_COLOR_DARK = 2
    }
}
