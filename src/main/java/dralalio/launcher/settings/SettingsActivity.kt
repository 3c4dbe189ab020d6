package dralalio.launcher.settings

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.launcher.AsyncTasks
import app.launcher.BaseActivity
import app.launcher.AdaptiveIconSettings
import app.launcher.BatteryPreviewAction
import app.launcher.IconShapeSetup
import app.launcher.EditIconTask
import app.launcher.IconLoader
import app.launcher.SelectionSheetModel
import app.launcher.SetOptInAction
import app.launcher.CalendarFilterPref
import app.launcher.ChildFactory
import app.launcher.FontHybridPreferenceHandler
import app.launcher.FontDialogBuilder
import app.launcher.LauncherContext
import app.launcher.Payload
import app.launcher.PrefsBinding
import app.launcher.PrefsStore
import app.launcher.SettingOption
import app.launcher.SettingsEntry
import dralalio.launcher.R
import dralalio.launcher.ui.MainDispatcher
import org.koin.java.KoinJavaComponent

/**
 * The launcher's settings screen: a row (SettingsEntry, drawn by SettingViewImpl) for each switch the home screen reads, each
 * showing On or Off and flipping it on a tap, then the rows that open the setting sheets and the hidden-apps page.
 * A binding on the preferences redraws a row when its setting changes; the home screen hears the change through its own listeners.
 */
class SettingsActivity : BaseActivity() {
    private lateinit var list: LinearLayout
    private var binding: PrefsBinding? = null

    /** A switch: its preference key, title and the default its readers use. */
    private class Switch(val key: String, val titleRes: Int, val default: Boolean)

    /**
     * Each row's position in the list is its index here, because these rows are added before any
     * sheet row. The preference listener depends on that to find and replace a row, so new
     * switches go here and sheet rows after.
     */
    private val switches = listOf(
        Switch("dralalio.launcher.key.HIDE_STATUS_BAR", R.string.pref_hide_status_bar, false),
        Switch("dralalio.launcher.key.SHOW_CLOCK", R.string.pref_show_clock, true),
        Switch("dralalio.launcher.key.SHOW_CALENDAR", R.string.calendar_dialog_title, true),
        Switch("dralalio.launcher.key.HOME_SEARCH", R.string.pref_search_gesture, false),
        Switch("dralalio.launcher.key.GOOGLE_BUTTON", R.string.pref_google_button, true),
        Switch("dralalio.launcher.key.NOTIFICATION_DOTS", R.string.notification_dots_enable_title_long, false),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * The base class may already have finished the activity during its create. Then no rows
         * are built and the binding stays null, which onDestroy allows for.
         */
        if (isFinishing) return
        title = getText(R.string.pref_title)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        val preferences = appComponent.preferences
        /**
         * Switch rows must be added first so that list child i stays switches[i].
         */
        switches.forEach { list.addView(switchRow(it, preferences)) }
        val tasks = navigationController
        val spec = KoinJavaComponent.get<app.launcher.PreferenceSpec>(app.launcher.PreferenceSpec::class.java)
        sheetRow(R.string.pref_show_battery) {
            // The battery sheet starts from the current SHOW_BATTERY value, which is false when
            // unset.
            AsyncTasks.launch(tasks, false, null, BatteryPreviewAction(spec, preferences.getBoolean("dralalio.launcher.key.SHOW_BATTERY", false)), 3, null)
        }
        sheetRow(R.string.pref_weather) { KoinJavaComponent.get<app.launcher.WeatherManager>(app.launcher.WeatherManager::class.java).showWeatherDialog() }
        sheetRow(R.string.font_hybrid_mode) {
            val handler = FontHybridPreferenceHandler(KoinJavaComponent.get<PrefsStore>(PrefsStore::class.java))
            tasks.showSimpleSheet(false) { handler.invoke(it) }
        }
        sheetRow(R.string.font_family_niagara_pro) {
            val dialog = FontDialogBuilder(KoinJavaComponent.get<PrefsStore>(PrefsStore::class.java))
            tasks.showSimpleSheet(false) { dialog.invoke(it) }
        }
        sheetRow(R.string.icon_shape) {
            val iconSettings = KoinJavaComponent.get<AdaptiveIconSettings>(AdaptiveIconSettings::class.java)
            tasks.setSelectionSheet<Int> { IconShapeSetup(iconSettings, preferences, appComponent as LauncherContext).invoke(it) }
        }
        // The icon packs: none, the built-in dots, the installed packs, more in the store.
        sheetRow(R.string.icon_pack) { tasks.setSelectionSheet<String> { EditIconTask.fillIconPackSheet(this, null, it) } }
        // The icon size as a percentage of the default size; home draws its icons again at the new size.
        sheetRow(R.string.icon_size) {
            val iconSettings = KoinJavaComponent.get<AdaptiveIconSettings>(AdaptiveIconSettings::class.java)
            tasks.setSelectionSheet<Int> { builder ->
                builder.setTitle(R.string.icon_size)
                listOf(80, 90, 100, 110, 120).forEach {
                    SelectionSheetModel.Builder.addRadioItemDefaults(builder, it, 0, getString(R.string.icon_size_percentage, it), 0, null, null, null, false, 208, null)
                }
                // The stored percentage is marked; when none is stored, 100 (the default size) is
                // marked.
                builder.markSelected(preferences.getInt("dralalio.launcher.key.ICON_SIZE_PERCENTAGE", 100))
                SelectionSheetModel.Builder.setSelectionDefaults(builder, true, false, object : Function2<Any?, Collection<Int>, Unit> {
                    override fun invoke(sheet: Any?, selected: Collection<Int>) {
                        // The sheet is built with one radio item per size, and the chosen
                        // percentage is the first one selected.
                        val percentage = selected.first()
                        preferences.edit().putInt("dralalio.launcher.key.ICON_SIZE_PERCENTAGE", percentage).apply()
                        iconSettings.setIconSizePercentage(percentage)
                        IconLoader(IconLoader.Mode.ALL_ICONS, true)
                    }
                }, 0, null)
            }
        }
        // The lock action (a double tap on home): its sheet turns it on and leads to the accessibility service's settings.
        sheetRow(R.string.pref_lock_screen_implementation) {
            KoinJavaComponent.get<app.launcher.LockScreenActionTarget>(app.launcher.LockScreenActionTarget::class.java).showAccessibilityDialog()
        }
        // Usage analytics: its switch, and the request for the data sent so far.
        sheetRow(R.string.digital_wellbeing_initiative) { tasks.setSelectionSheet<Int> { SetOptInAction(false, spec).invoke(it) } }
        sheetRow(R.string.pref_calendar_filter) { AsyncTasks.launch(tasks, false, null, CalendarFilterPref.INSTANCE, 3, null) }
        // The hidden-apps page is a page of the home screen.
        sheetRow(R.string.category_blacklist) {
            // Home is switched to its hidden-apps page and the settings are closed, so the page is
            // shown on its own.
            activityTracker.switchTo(Payload.BLACKLIST)
            finish()
        }
        /**
         * The binding redraws switch rows while the activity lives; onDestroy unregisters it.
         */
        binding = object : PrefsBinding(appComponent as LauncherContext, "settings") {
            override fun getTag() = "settings"

            override fun createChild(baseActivity: BaseActivity?, mainDispatcher: MainDispatcher?): ChildFactory? = null

            // A changed switch is drawn again with its new state.
            override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
                // A key of no switch, or a null key, gives -1 and leaves the list alone.
                val index = switches.indexOfFirst { it.key == key }
                if (index < 0) return
                // Removing and adding at the same index keeps the row in its place among the
                // others.
                list.removeViewAt(index)
                list.addView(switchRow(switches[index], sharedPreferences), index)
            }
        }
    }

    private fun switchRow(switch: Switch, preferences: SharedPreferences): View {
        // The default must be the same one the home screen reads, or the row would show a state
        // the screen doesn't use.
        val on = preferences.getBoolean(switch.key, switch.default)
        val entry = SettingsEntry(null, switch.titleRes, null, null, null, null, SettingOption(switch.key, switch.titleRes), 0, 0, 0f,
            null, SettingOption(on.toString(), if (on) R.string.pref_on else R.string.pref_off), true)
        return entry.create(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            // The tap writes the opposite of the state read when the row was built. The binding
            // then rebuilds the row with the new state, and without that every tap would write the
            // same value.
            setOnClickListener { preferences.edit().putBoolean(switch.key, !on).apply() }
        }
    }

    private fun sheetRow(titleRes: Int, onClick: () -> Unit) {
        val entry = SettingsEntry(null, titleRes, null, null, null, null, null, 0, list.childCount, 0f, null, null, true)
        list.addView(entry.create(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            setOnClickListener { onClick() }
        })
    }

    override fun onDestroy() {
        // The binding is unregistered before the views go, so no change redraws a destroyed list;
        // it is null when onCreate returned early.
        binding?.unregister()
        super.onDestroy()
    }

    companion object {
        /** Opens the settings, growing out of view when there is one. */
        @JvmStatic
        fun start(context: Context, view: View?) {
            val intent = Intent(context, SettingsActivity::class.java)
            // Starting an activity from a context that isn't an activity requires a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The window reveals from the view's bounds; with no view the options are null and the
            // default animation is used.
            val options = view?.let { ActivityOptions.makeClipRevealAnimation(it, 0, 0, it.width, it.height).toBundle() }
            context.startActivity(intent, options)
        }

        /**
         * Same as start.
         */
        @JvmStatic
        fun launch(context: Context, view: View?) = start(context, view)
    }
}
