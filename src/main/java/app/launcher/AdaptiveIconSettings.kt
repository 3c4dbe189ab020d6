/*
 * Holds the launcher's icon appearance settings, backed by SharedPreferences: icon size in pixels,
 * a matching density bucket, the adaptive-icon mask path and the chosen icon pack. The mask path
 * sits in companion atomic references that every instance shares. The init block seeds it from the
 * stored preference, and applyShapePath replaces it, clears the icon cache and reloads icons when
 * the selected shape changes. The icon pack provider is built on the first loadIconShape call and
 * reused until reloadIcons clears the loaded flag.
 */
package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.PathParser
import dralalio.launcher.R
import dralalio.launcher.util.SwitchCaseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt
import org.koin.core.component.KoinComponent

@Suppress("MemberVisibilityCanBePrivate")
class AdaptiveIconSettings(
    val context: Context,
    private val prefs: SharedPreferences,
    private val iconSource: IconSource,
) : KoinComponent {

    companion object {
        /**
         * Companion-level, so every instance and every getShapePath caller sees the same path
         * string and parsed Path; the string is kept so applyShapePath can detect a change.
         */
        private val shapePathString = AtomicReference<String>()
        private val shapePath = AtomicReference<Path>()

        fun getShapePath(): Path? {
            return shapePath.get()
        }

        // Lowest density whose 48dp icon is at least the given size.
        fun densityForPx(px: Int): Int {
            // The loop runs from highest to lowest and overwrites result on each fit, so the last
            // write is the smallest fitting density. If none fits, the result stays 640. For
            // example, px=100 needs density*48/160 >= 100; 320 gives 96 and fails, 480 gives 144
            // and fits, so the result is 480.
            val densities = intArrayOf(120, 160, 213, 240, 320, 480, 640)
            var result = densities.last()
            for (i in densities.indices.reversed()) {
                val dp = densities[i] * 48f / 160
                if (dp >= px) {
                    result = densities[i]
                }
            }
            return result
        }

        fun decodeDrawable(bs: ByteArray?): BitmapIcon? {
            // Both null bytes and bytes BitmapFactory cannot decode give null rather than an
            // exception.
            if (bs == null) return null
            val bitmap: Bitmap? = try {
                BitmapFactory.decodeByteArray(bs, 0, bs.size, null)
            } catch (_: Exception) {
                // ignore
                null
            }
            if (bitmap == null) {
                return null
            }
            return BitmapIcon(bitmap)
        }

        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                return null
            } else if (drawable is BitmapIcon) {
                return drawable.bitmap
            } else if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null) {
                    return bitmap
                }
            }

            // A drawable with no intrinsic size, such as a plain color, is drawn into a 1x1 bitmap
            // instead.
            val bitmap: Bitmap? = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
            } else {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            }


            if (bitmap == null) {
                return null
            }
            val canvas = Canvas(bitmap)
            // Bounds must cover the whole canvas, or the drawable paints at its old bounds.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }

    @JvmField var cachedIconShape: IconPackIconProvider? = null
    private var loadedIcons: List<IconEntry>? = null

    var iconSizePx = 0
        private set
    private var innerIconSizePx = 0

    private val packLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<WallpaperChangeHandler>()
    }
    private val shapeLoaded = AtomicBoolean(false)
    @JvmField var defaultIconSize: Float = getDefaultIconSize()
    /**
     * iconSizePx is still 0 here, so this gives 120; the init block's setIconSizePercentage call
     * then replaces it.
     */
    var densityDpi: Int = densityForPx(iconSizePx)

    /**
     * densityDpi is read only when the factory is first created, so later size changes do not
     * reach an existing factory.
     */
    private val factoryLazy = lazy {
        IconPackFactory(context, this, iconSource, densityDpi)
    }

    /**
     * getIdentifier returns 0 when the platform has no such resource; shape type 1 then falls back
     * to a circle.
     */
    private val systemIconMaskRes = Resources.getSystem().getIdentifier(
        "config_icon_mask",
        "string",
        "android",
    )

    val iconFactory get() = factoryLazy.value

    private val iconPackPackage get() = prefs.getString("dralalio.launcher.key.ICON_PACK_PACKAGE", null)

    /**
     * The numbering here (1 system, 2 circle, 3 squircle, 4 rounded square) is shared with
     * getShapeNameRes and applyShapePath.
     */
    val iconShapeType
        get() = prefs.getInt(
            "dralalio.launcher.key.ICON_SHAPE",
            3 // squircle
        )

    init {
        // The fallback is the same squircle path as shape type 3, matching the default
        // iconShapeType.
        val shapePath =
            prefs.getString(
                "dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH",
                null
            ) ?: "M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"

        AdaptiveIconSettings.shapePathString.set(shapePath)
        AdaptiveIconSettings.shapePath.set(PathParser.createPathFromPathData(shapePath))

        // Must run after the properties above, because it overwrites iconSizePx, innerIconSizePx
        // and densityDpi.
        setIconSizePercentage(prefs.getInt("dralalio.launcher.key.ICON_SIZE_PERCENTAGE", 100))
    }

    private fun reloadIcons(currentWallpaper: Boolean) {
        // Clearing the flag makes the next loadIconShape call rebuild the provider from the
        // current preferences.
        shapeLoaded.set(false)
        loadedIcons = null

        IconLoader(
            if (currentWallpaper) IconLoader.Mode.ALL_ICONS
            else IconLoader.Mode.APP_ICONS,
            true
        )
    }

    fun setIconSizePercentage(value: Int) {
        val iconSize = getDefaultIconSize()

        val percentage = value / 100.0f
        // With the default percentage of 100 and a default size of 48, sizeDp is 48.
        val sizeDp = percentage * iconSize

        val minIconSize = LauncherUtils.getDimensionPx(
            context,
            R.dimen.popup_item_min_icon_size
        )
        iconSizePx = dpToPx(sizeDp)

        // The inner size is 6/7 of the icon size (48 gives about 41.1) and is never below
        // popup_item_min_icon_size.
        val innerSize = sizeDp * 0.85714285714285714285714285714286f
        innerIconSizePx = dpToPx(maxOf(innerSize, minIconSize.toFloat()))

        densityDpi = densityForPx(iconSizePx)
    }

    fun shouldReshapeNonAdaptiveIcons(): Boolean {
        return prefs.getBoolean("dralalio.launcher.key.RESHAPE_NON_ADAPTIVE_ICONS", true)
    }

    fun createIconPack(iconPackPackage: String?): IconPackIconProvider? {
        var iconShape: IconPackIconProvider? = null
        if (iconPackPackage != null) {
            // "~dots~" is a reserved value that selects the built-in dots provider instead of an
            // installed package.
            if (iconPackPackage == "~dots~") {
                iconShape = DotsIconProvider(context)
            } else {
                // Any failure while building the pack yields null, so callers fall back to no icon
                // pack.
                try {
                    iconShape = IconPackController.create(
                        context,
                        iconPackPackage,
                        packLazy.value.getDarkMode()
                    )
                } catch (_: Exception) {
                    //ignore
                }
            }
        }
        return iconShape
    }

    fun getShapeNameRes(shapeType: Int): Int = when (shapeType) {
        1 -> R.string.icon_shape_system
        2 -> R.string.icon_shape_circle
        3 -> R.string.icon_shape_squircle
        4 -> R.string.icon_shape_rounded_square
        else -> throw SwitchCaseException(shapeType)
    }

    fun dpToPx(dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // This snaps the result to a whole multiple of the density. At density 2.75, dp=48 gives
        // 48/2.75≈17.45, which rounds to 17; 17*2.75=46.75, which rounds to 47.
        val value = (dp / density).roundToInt() * density
        return value.roundToInt()
    }

    fun applyShapePath(
        scope: CoroutineScope,
        preferences: SharedPreferences,
        forceReapply: Boolean
    ) {
        val oldShapePath = shapePathString.get()
        // This local shadows the companion field, so the companion copy is written below through
        // the class name.
        val shapePathString = when (iconShapeType) {
            1 -> if (systemIconMaskRes != 0) {
                context.resources.getString(systemIconMaskRes)
            } else {
                "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0"
            }

            2 -> "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0"
            3 -> "M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"
            4 -> "M50,0L80,0 A20,20,0,0 1 100,20 L100,80 A20,20,0,0 1 80,100 L20,100 A20,20,0,0 1 0,80 L 0,20 A20,20,0,0 1 20,0z"
            else -> throw SwitchCaseException(iconShapeType)
        }

        // Nothing happens when the computed path equals the current one, unless forceReapply is
        // set.
        if (oldShapePath != shapePathString || forceReapply) {
            // Cached icons were rendered with the old mask, so the cache is cleared before the new
            // path is stored and icons are reloaded.
            IconCacheUtils.clearCache(preferences)

            val editor = preferences.edit()
            editor.putString("dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", shapePathString)
            editor.apply()

            AdaptiveIconSettings.shapePathString.set(shapePathString)
            AdaptiveIconSettings.shapePath.set(PathParser.createPathFromPathData(shapePathString))
            Logger.info("adaptive icon shape changed: $oldShapePath -> $shapePathString")

            scope.launch { IconLoader(IconLoader.Mode.ALL_ICONS, false).load() }
        }
    }

    fun setIconPack(iconPack: TextRun?) {
        val editor = prefs.edit()
        // A null iconPack stores null package and label and version 0, so later provider creation
        // returns null.
        editor.putString("dralalio.launcher.key.ICON_PACK_PACKAGE", iconPack?.packageName)
        editor.putString("dralalio.launcher.key.ICON_PACK_LABEL", iconPack?.label)
        editor.putLong("dralalio.launcher.key.ICON_PACK_VERSION", iconPack?.version ?: 0L)
        editor.apply().also {
            // reloadIcons resets the provider cache, so the next loadIconShape call picks up the
            // new pack.
            reloadIcons(true)
        }
    }

    fun applyIconSizeToView(view: View, size: IconSize) {
        when (size) {
            IconSize.SMALL -> {
                val layoutParams = view.layoutParams
                layoutParams.height = iconSizePx
                layoutParams.width = iconSizePx
                // Assigning layoutParams back makes the view lay out again with the new size.
                view.layoutParams = layoutParams
            }
            IconSize.INNER -> {
                val layoutParams = view.layoutParams
                layoutParams.height = innerIconSizePx
                layoutParams.width = innerIconSizePx
                view.layoutParams = layoutParams
            }

            // Buttons use the same inner size as INNER.
            IconSize.BUTTON -> {
                val layoutParams = view.layoutParams
                layoutParams.height = innerIconSizePx
                layoutParams.width = innerIconSizePx
                view.layoutParams = layoutParams
            }

            // FULL keeps whatever size the view's layout already gives it.
            IconSize.FULL -> {
                // nothing
            }
        }
    }

    @Synchronized
    fun loadIconShape(): IconPackIconProvider? {
        // getAndSet under @Synchronized lets only the first caller build the provider. Later calls
        // return the cached value, even when that value is null.
        if (shapeLoaded.getAndSet(true)) {
            return cachedIconShape
        } else {
            cachedIconShape = createIconPack(iconPackPackage)
            return cachedIconShape
        }
    }


    fun getDefaultIconSize(): Float {

        val mainIconSize = LauncherUtils.getDimensionPx(context, R.dimen.default_app_icon_size)

        val tabletAddend = LauncherUtils.getDimensionPx(
            context,
            R.dimen.default_app_icon_size_tablet_mode_addend
        )
        // The base icon dimension plus the tablet-mode addend; setIconSizePercentage scales this
        // sum.
        return (mainIconSize.toFloat() + tabletAddend.toFloat())
    }
}
