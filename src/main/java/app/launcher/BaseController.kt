package app.launcher

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Shows one sheet model in its controller context; its scope lives until the controller is released. */
abstract class BaseController<VM : SheetModel>(
    @JvmField val owner: ControllerContext,
    @JvmField val viewModel: VM,
) {
    // Cancelled by release, so work launched here stops with the controller; work launched on the
    // main thread starts at once, so a row's task runs before the tap dismisses the sheet.
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // True once dismissal has started, so a second request does not dismiss twice.
    private var dismissing = false

    /**
     * The same object as owner, under a second name.
     */
    val host: ControllerContext get() = owner

    val context: Context get() = owner.activity

    // Opens and closes the app's sheets.
    val dispatcher: AsyncTasks get() = owner.appComponent.navigationController

    // The screen measures the sheet places itself by.
    val layoutMetrics: LayoutMetrics get() = org.koin.java.KoinJavaComponent.get(LayoutMetrics::class.java)

    /** Limits the sheet's height to what metrics leave on screen. */
    open fun updateMaxHeight(metrics: LayoutMetrics) {
    }

    /** Called when the screen measures change while the sheet is shown. */
    open fun onLayoutMetricsChanged(metrics: LayoutMetrics) {
    }

    /** Called when the host asks the sheet to finish (back pressed or touched outside). */
    open fun onReady() {
        startDismissal()
    }

    /** Starts dismissing the sheet; later calls do nothing. */
    fun startDismissal() {
        if (dismissing) return
        // Set before dismiss runs, so a dismiss that calls back into startDismissal returns at
        // once.
        dismissing = true
        dismiss()
    }

    /** Detaches the controller from its host and releases it; subclasses end their animations here. */
    open fun dismiss() {
        // The presenter is cleared only while it is still this controller, so a newer sheet's
        // presenter stays.
        if (owner.presenter === this) owner.presenter = null
        // A dismissed sheet leaves the back stack: the sheets opened over it no longer bring it back.
        var above = dispatcher.currentSheet()
        // Walks from the top sheet down to this one, or to the bottom of the chain. A sheet whose
        // previous is this one is linked to this one's previous instead; e.g. C→B→A with B
        // dismissed becomes C→A.
        while (above != null && above !== viewModel) {
            if (above.prevSheet === viewModel) above.prevSheet = viewModel.prevSheet
            above = above.prevSheet
        }
        // The sheet goes too when its controller finishes by itself (a close button).
        dispatcher.clearSheet(viewModel, false, null)
        // Released last, so the scope is cancelled only after the sheet has left the dispatcher.
        release()
    }

    /** Cancels the controller's work; called when it is replaced or never shown. */
    open fun release() {
        // Cancelling is final: a released controller's scope starts no new work.
        scope.cancel()
    }

    /** Called when the host activity is destroyed. */
    open fun onDestroy() {
        // Goes straight to release, so the sheet is not cleared from the dispatcher.
        release()
    }
}
