package app.launcher

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner

/** The screen that hosts sheet controllers: an activity with the app component and its current controller. */
interface ControllerContext : LifecycleOwner {
    var appComponent: AppComponent

    // The controller of the sheet now shown, or null when no sheet is shown.
    var presenter: BaseController<out SheetModel>?

    val inputMethodManager: InputMethodManager

    val activity: Activity

    // Which kind of host shows this context's sheets; null when any host may show them.
    val position: DialogPosition? get() = null

    /** Shows the given controller, releasing the one shown before it. */
    fun attachController(controller: BaseController<out SheetModel>) {
        val previous = presenter
        // Showing the controller already shown does nothing, so it is never released while on
        // screen.
        if (previous === controller) return
        presenter = controller
        // The new controller is set before the old one is released, so presenter never names a
        // released controller.
        previous?.release()
    }
}
