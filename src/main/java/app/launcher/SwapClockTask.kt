/*
 * Fills a confirmation sheet: a title, a positive button whose press stores the opposite of
 * swapped under the swap-clock preference key, and a cancel button with no action.
 */
package app.launcher

import android.content.SharedPreferences
import android.view.View
import dralalio.launcher.R
import kotlin.coroutines.Continuation

/** The sheet that shows the widget in the clock's place, or the clock back, once the user confirms. */
class SwapClockTask(private val swapped: Boolean, private val preferences: SharedPreferences) : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.widget_replace_clock)
        // When the widget is already swapped in, the button reads as disable and a press writes
        // false; otherwise it reads as sure and writes true.
        builder.positiveButton(if (swapped) R.string.button_disable else R.string.button_sure, object : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
            override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
                // apply commits the edit to disk in the background.
                preferences.edit().putBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", !swapped).apply()
                return kotlin.Unit
            }
        })
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
