package app.launcher

import android.content.SharedPreferences

/** The music section's state: the apps marked as music apps, whose players it shows while headphones are connected. */
class MusicStateHolder(preferences: SharedPreferences, store: ItemDatabase) {
    val musicState = MusicState(preferences, store)

    /** The package names marked as music apps are kept in the preferences; items are the installed ones among them. */
    class MusicState(private val preferences: SharedPreferences, private val store: ItemDatabase) {
        private val packageNames: Set<String>
            get() = preferences.getStringSet(KEY_MUSIC_APP_PACKAGES, null).orEmpty()

        /** The launcher's apps marked as music apps, in the app list's order. */
        val items: List<BaseShortcutItem>
            get() {
                val names = packageNames
                if (names.isEmpty()) return emptyList()
                return store.appsList.filter { it.sessionKey.packageName in names }
            }

        /** Whether any app has been marked as a music app. */
        val isAvailable: Boolean
            get() = packageNames.isNotEmpty()
    }

    companion object {
        const val KEY_MUSIC_APP_PACKAGES = "dralalio.launcher.key.MUSIC_APP_PACKAGES"
    }
}
