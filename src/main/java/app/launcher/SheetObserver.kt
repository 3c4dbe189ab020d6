package app.launcher

import androidx.lifecycle.Observer
import dralalio.launcher.dialog.DialogManagerImpl

/** Builds each new sheet of the dialog manager in the given activity. */
class SheetObserver(private val controllerContext: ControllerContext, private val manager: DialogManagerImpl) : Observer<SheetModel?> {
    /**
     * Runs on every change of the observed sheet; with no presenter, a cleared sheet does nothing.
     */
    override fun onChanged(value: SheetModel?) {
        if (value != null) manager.applySheet(controllerContext, value)
        // A cleared sheet lets the controller still shown finish.
        else controllerContext.presenter?.onReady()
    }
}
