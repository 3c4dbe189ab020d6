package app.launcher

import android.view.View
import dralalio.launcher.ui.HomeActivity

/** The home activity's click actions by number; 13 is a tap on the floating button. */
class ActionClickListener(val activity: HomeActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any action other than 13 is ignored. Off the hidden-apps page, a null fab target also
        // makes the tap do nothing.
        when (action) {
            // On the hidden-apps page the button opens the hide list.
            13 -> if (activity.launcherModeProvider.payload == Payload.BLACKLIST) {
                org.koin.java.KoinJavaComponent.get<HiddenAppsPreference>(HiddenAppsPreference::class.java).onFloatingButtonClick(activity.fab)
            } else activity.launcherModeProvider.fabTarget?.onFabClick(activity.fab)
        }
    }
}
