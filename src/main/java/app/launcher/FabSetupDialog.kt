/*
 * Builds a one-button sheet through AsyncTasks whose confirm press records that the floating
 * button is set up and then opens the app options page. Every collaborator comes from Koin when
 * show runs, so Settings, SharedPreferences, AsyncTasks, LauncherModeProvider and ItemRepository
 * must be registered by then.
 */
package app.launcher

import android.content.SharedPreferences
import dralalio.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Shown on the first tap of the floating button: marks the button set up and opens the page to pick its tap action (section 10). */
class FabSetupDialog : KoinComponent {
    fun show() {
        val context = get<Settings>().context
        val preferences = get<SharedPreferences>()
        get<AsyncTasks>().showSimpleSheet(false) { builder ->
            builder.setTitle(R.string.app_option_fab_tap_action)
            builder.setMessage(context.getText(R.string.app_option_fab_swipe_up_action), false)
            builder.setPositiveButtonWithSecondary(context.getText(R.string.button_okay), null, null, true, false,
                object : Function3<SimpleSheetController, android.view.View, kotlin.coroutines.Continuation<in Unit>, Any?> {
                    override fun invoke(controller: SimpleSheetController, view: android.view.View, continuation: kotlin.coroutines.Continuation<in Unit>): Any? {
                        // The configured flag is stored before the page is built, so
                        // KEY_CONFIGURED stays set even if opening the page throws.
                        preferences.edit().putBoolean(KEY_CONFIGURED, true).apply()
                        // The page gets every item the repository holds, plus a new ItemFactory
                        // over a new ResourceCache for this context.
                        get<LauncherModeProvider>().showPage(AppOptionsPage(get(), get<ItemRepository>().all(), get(), ItemFactory(ResourceCache(context))))
                        return Unit
                    }
                })
        }
    }

    companion object {
        const val KEY_CONFIGURED = "dralalio.launcher.key.FAB_CONFIGURED"
    }
}
