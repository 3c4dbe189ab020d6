package app.launcher

import android.content.SharedPreferences
import dralalio.launcher.R
import org.koin.java.KoinJavaComponent

/** The floating button's long-press sheet: turns the expand-on-fling-up (swipe-up action) on or off; off, a fling up opens the app drawer. */
class FabSettingsScreen(val settings: Settings) : SimpleSheetModel(settings.context, false, Callback<SimpleSheetModel.Builder, kotlin.Unit> { builder ->
    val preferences = KoinJavaComponent.get<SharedPreferences>(SharedPreferences::class.java)
    builder.setTitle(R.string.app_option_fab_swipe_up_action)
    /**
     * The toggle starts from the stored value, false when it was never set. Each change is saved
     * at once under the key FabHolder reads.
     */
    builder.setToggleButtons(preferences.getBoolean(FabHolder.KEY_EXPANDABLE, false), null,
        BiCallback<SimpleSheetController, Boolean, Unit?> { _, enabled ->
            preferences.edit().putBoolean(FabHolder.KEY_EXPANDABLE, enabled).apply()
            null
        })
})
