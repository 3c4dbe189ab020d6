package app.launcher

import android.content.SharedPreferences

/** The selected icon pack: its package, and whether the loaded pack still fits the wallpaper and the dark mode. */
class IconPackThemeModel(private val settings: AdaptiveIconSettings, private val prefs: SharedPreferences) {
    val selectedIds: String? get() = prefs.getString("dralalio.launcher.key.ICON_PACK_PACKAGE", null)

    /** Set to false when the pack no longer fits: it is loaded again and the icons are redrawn. */
    var isSelectable: Boolean = true
        set(value) {
            field = value
            val packageName = selectedIds
            if (!value && packageName != null) {
                // The pack is set again with the stored label and version, using 0 when no version
                // is stored.
                settings.setIconPack(
                    TextRun(
                        packageName,
                        prefs.getString("dralalio.launcher.key.ICON_PACK_LABEL", null),
                        prefs.getLong("dralalio.launcher.key.ICON_PACK_VERSION", 0L),
                    )
                )
                // Set back to true once the reload is asked for. With no pack selected, false
                // stays.
                field = true
            }
        }
}
