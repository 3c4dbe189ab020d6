package dralalio.launcher.settings

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceFragment
import android.preference.SwitchPreference
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import dralalio.launcher.R

/** The launcher's settings screen: switches that write the launcher's shared preferences. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getText(R.string.pref_title)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }

    /** The settings list, on the default shared preferences the launcher reads. */
    class SettingsFragment : PreferenceFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val screen = preferenceManager.createPreferenceScreen(activity)
            screen.addPreference(switch("dralalio.launcher.key.HOME_SEARCH", R.string.pref_search_gesture,
                R.string.pref_search_gesture_change_message, true))
            screen.addPreference(switch("dralalio.launcher.key.SHOW_CALENDAR", R.string.calendar_dialog_title,
                R.string.pref_calendar_home_events_explanation, true))
            preferenceScreen = screen
        }

        private fun switch(key: String, titleRes: Int, summaryRes: Int, default: Boolean) =
            SwitchPreference(activity).apply {
                this.key = key
                setTitle(titleRes)
                setSummary(summaryRes)
                setDefaultValue(default)
            }
    }

    companion object {
        /** Opens the settings, growing out of view when there is one. */
        @JvmStatic
        fun start(context: Context, view: View?) {
            val intent = Intent(context, SettingsActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val options = view?.let { ActivityOptions.makeClipRevealAnimation(it, 0, 0, it.width, it.height).toBundle() }
            context.startActivity(intent, options)
        }

        @JvmStatic
        fun launch(context: Context, view: View?) = start(context, view)
    }
}
