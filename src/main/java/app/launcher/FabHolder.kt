package app.launcher

import android.content.SharedPreferences
import android.content.res.Resources

/** The floating button's settings: whether a fling up expands it, its icon, and its size. */
class FabHolder(
    @JvmField val settings: Settings,
    @JvmField val preferences: SharedPreferences,
    @JvmField val resources: Resources,
) {
    /**
     * Preferences are read on every call, so a value saved elsewhere shows up at the next call.
     * Defaults: not expandable, icon type 1, no custom characters.
     */
    fun current(): Config = Config(
        preferences.getBoolean(KEY_EXPANDABLE, false),
        preferences.getInt("dralalio.launcher.key.FAB_ICON_TYPE", 1),
        preferences.getString("dralalio.launcher.key.FAB_CUSTOM_CHARACTERS", null),
    )

    /** The button's size in pixels. */
    fun getStyle(): Int = resources.getDimensionPixelSize(com.google.android.material.R.dimen.design_fab_size_normal)

    /** iconType 1: the item's icon, 2: the launcher's own icon; customCharacters, when set, are drawn instead. */
    class Config(
        @JvmField val expandable: Boolean,
        @JvmField val iconType: Int,
        @JvmField val customCharacters: String?,
    )

    companion object {
        // FabSettingsScreen writes this key and this class reads it; both use false when it is
        // unset.
        const val KEY_EXPANDABLE = "dralalio.launcher.key.FAB_SWIPE_UP_EXPANDS"
    }
}
