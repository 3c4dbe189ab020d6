package app.launcher

import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Xml
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.xmlpull.v1.XmlPullParser
import java.io.ByteArrayOutputStream

/** Opens installed icon packs (the pack's own context, and its provider built from the pack's appfilter), and holds the selected pack. */
class IconPackController : KoinComponent {
    /** The remote config, with the lists of packs that follow the wallpaper or the dark mode. */
    val config: RemoteConfig by inject()

    /** The selected icon pack. */
    val themeModel: IconPackThemeModel by lazy { IconPackThemeModel(get(), get()) }

    /**
     * Sets the item's custom icon: null drops it, DefaultIcon stores its app's own icon, ResourceIcon
     * the named app's icon (for "~dots~" the item's dot), a Drawable itself; the app icons are then
     * drawn again.
     */
    fun applyIcon(item: BaseShortcutItem, icon: Any?) {
        val context = item.context
        val store = IconStore.getInstance(context)
        // A missing package ends the call and leaves any stored icon as it was.
        val drawable = try {
            when (icon) {
                is DefaultIcon -> context.packageManager.getApplicationIcon(item.sessionKey.packageName)
                is ResourceIcon -> if (icon.packageName == "~dots~") {
                    // The first activity that DotsIconProvider gives an icon for is used. If there
                    // is none, the result is null and the stored icon is deleted.
                    context.getSystemService(LauncherApps::class.java)!!
                        .getActivityList(item.sessionKey.packageName, item.sessionKey.user)
                        .firstNotNullOfOrNull { DotsIconProvider(context).loadIcon(it, null) }
                } else {
                    context.packageManager.getApplicationIcon(icon.packageName)
                }
                is Drawable -> icon
                else -> null
            }
        } catch (_: PackageManager.NameNotFoundException) {
            return
        }
        // Null comes from a null or unknown icon argument, or from a dots lookup that found
        // nothing.
        if (drawable == null) {
            store.deleteIcon(item.id.category)
        } else {
            // The bitmap is the factory's icon size, e.g. 144 px at 480 dpi. It is stored as
            // lossless PNG, for which the quality value 100 is ignored.
            val size = item.iconSettings.iconFactory.iconSizePx
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            // This sets the bounds of the drawable passed in, which for a Drawable argument is the
            // caller's own object.
            drawable.setBounds(0, 0, size, size)
            drawable.draw(Canvas(bitmap))
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
            // An IOException from the store is not caught here and reaches the caller.
            store.saveIconBytes(item.id.category, bytes.toByteArray())
        }
        // Posted so that the listeners always run on the main thread.
        Handler(Looper.getMainLooper()).post { IconLoader(IconLoader.Mode.APP_ICONS, true) }
    }

    companion object {
        /**
         * The pack's package context, or null when the package is not installed. A known dark mode
         * is applied to it, so packs with night resources give the matching icons.
         */
        fun createPackContext(context: Context, packageName: String, darkMode: Boolean?): Context? {
            val packContext = try {
                // Only resources are read from this context; the pack's code is not loaded.
                context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
            } catch (_: PackageManager.NameNotFoundException) {
                return null
            }
            // Null keeps the pack's configuration unchanged.
            if (darkMode == null) return packContext
            val config = Configuration(packContext.resources.configuration)
            val night = if (darkMode) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
            // Only the night bits are replaced; the other uiMode bits, such as the UI type, stay.
            config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or night
            return packContext.createConfigurationContext(config)
        }

        /**
         * Reads the pack's appfilter (res/xml first, then assets): each item maps a component,
         * written as ComponentName.toString() gives it, to a drawable name; scale sets the icon
         * scale. Null when the pack is not installed; a malformed appfilter throws.
         */
        fun create(context: Context, packageName: String, darkMode: Boolean?): IconPackIconProvider? {
            val packContext = createPackContext(context, packageName, darkMode) ?: return null
            val res = packContext.resources
            // getIdentifier gives 0 when the pack has no res/xml/appfilter. Only then is the asset
            // opened, which throws if that file is missing too.
            val xmlId = res.getIdentifier("appfilter", "xml", packageName)
            val stream = if (xmlId == 0) packContext.assets.open("appfilter.xml") else null
            // res.getXml runs only when stream is null, that is, when xmlId is not 0.
            val parser = stream?.let { Xml.newPullParser().apply { setInput(it, null) } } ?: res.getXml(xmlId)
            val iconNames = HashMap<String, String>()
            var scale = 1f
            // use closes the asset stream; for res/xml the stream is null and use does nothing.
            stream.use {
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    // Text, end tags and other events are skipped.
                    if (parser.eventType != XmlPullParser.START_TAG) continue
                    // A factor that does not parse keeps the scale read so far, so the last valid
                    // factor wins.
                    when (parser.name) {
                        "item" -> {
                            val component = parser.getAttributeValue(null, "component")
                            val drawable = parser.getAttributeValue(null, "drawable")
                            // An item that lacks either attribute is ignored. For a repeated
                            // component the later drawable wins.
                            if (component != null && drawable != null) iconNames[component] = drawable
                        }
                        "scale" -> scale = parser.getAttributeValue(null, "factor")?.toFloatOrNull() ?: scale
                    }
                }
            }
            return IconPackIconProvider(packContext, packageName, iconNames, null, null, null, scale)
        }
    }
}
