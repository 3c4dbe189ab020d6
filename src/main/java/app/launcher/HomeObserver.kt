package app.launcher

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.ui.HomeActivity

/** The home activity's observers by number: 0 the page shown, 1 the home list's adapter, 2 the wallpaper's palette, 3 the content page on top. */
class HomeObserver(val activity: HomeActivity, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kind 3 without an app list page reruns kind 0 with the current page, restoring that
        // page's adapter. Unknown kinds are ignored.
        when (kind) {
            // The search toolbar follows the page; leaving search hides the keyboard.
            0 -> {
                activity.searchController.updateLayout()
                activity.updateScrollClip()
                // The keyboard is hidden on every page but SEARCH, so leaving search always hides
                // it.
                if (value != Payload.SEARCH) activity.hideKeyboard()
                // The list shows the all-apps page's tiles on ALL, the hidden apps (or the hide list over them) on BLACKLIST, the search results on SEARCH and the home screen's rows otherwise.
                activity.getSettings().homeEvents.listEvents.value = if (value == Payload.ALL)
                    // The BLACKLIST branch below prefers an app list page pushed on the navigator.
                    // Its fallback adapter is refreshed before it is shown.
                    org.koin.java.KoinJavaComponent.get<AppListSection2>(AppListSection2::class.java).tileAdapter
                else if (value == Payload.BLACKLIST)
                    (activity.getSettings().contentNavigator.current.value as? AppListSection)?.adapter
                        ?: org.koin.java.KoinJavaComponent.get<HiddenAppsPreference>(HiddenAppsPreference::class.java).adapter.also { it.refresh() }
                else if (value == Payload.SEARCH) activity.searchController.listAdapter()
                else activity.launcherModeProvider.recyclerViewAdapter
            }
            // The home screen hands over the list's adapter once it has built it.
            1 -> {
                // A null value detaches the list's adapter.
                val adapter = value as RecyclerView.Adapter<*>?
                val recyclerView = activity.workspace.recyclerView
                // Set only when different, because assigning the same adapter again would still
                // clear and rebind all its views.
                if (recyclerView.adapter !== adapter) recyclerView.adapter = adapter
            }
            // An app list page pushed on the content navigator shows its rows; with none, the page's list comes back.
            3 -> if (value is AppListSection) activity.getSettings().homeEvents.listEvents.value = value.adapter
            else HomeObserver(activity, 0).onChanged(activity.launcherModeProvider.payload)
            // A palette that changes the home theme (dark or light text) needs the activity built again.
            2 -> if (value != null && activity.wallpaperChangeHandler.homeThemeRes != activity.appliedThemeRes) {
                // A null palette is ignored, and a palette that keeps the applied theme causes no
                // restart.
                activity.restartActivity()
            }
        }
    }
}
