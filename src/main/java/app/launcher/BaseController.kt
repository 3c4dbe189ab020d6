package app.launcher

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** Shows one sheet model in its controller context; its scope lives until the controller is released. */
abstract class BaseController<VM : SheetModel>(
    @JvmField val owner: ControllerContext,
    @JvmField val viewModel: VM,
) {
    // Cancelled by release, so work launched here stops with the controller.
    val scope: CoroutineScope = MainScope()

    // True once dismissal has started, so a second request does not dismiss twice.
    private var dismissing = false

    val host: ControllerContext get() = owner

    val context: Context get() = owner.activity

    /** Starts dismissing the sheet; later calls do nothing. */
    fun startDismissal() {
        if (dismissing) return
        dismissing = true
        dismiss()
    }

    /** Detaches the controller from its host and releases it; subclasses end their animations here. */
    open fun dismiss() {
        if (owner.presenter === this) owner.presenter = null
        release()
    }

    /** Cancels the controller's work; called when it is replaced or never shown. */
    open fun release() {
        scope.cancel()
    }

    /** Called when the host activity is destroyed. */
    open fun onDestroy() {
        release()
    }
}
