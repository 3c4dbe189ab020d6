/*
 * Keeps a stack of bottom sheets in one LiveData whose value is the shown sheet, with each sheet
 * linking to the one it covered through prevSheet. setSheet pushes a sheet and dismisses the
 * covered one, while clearSheet dismisses the top and shows its prevSheet again. applySheet builds
 * a sheet's controller in a coroutine that first joins the previous build, and attaches the
 * controller only if that sheet is still current. The dismissed flag makes onDismiss run once each
 * time a sheet is shown. showForResult suspends until the sheet's close handler resumes it, and
 * gives NEUTRAL if it times out.
 */
package dralalio.launcher.dialog

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.launcher.Analytics
import app.launcher.AsyncTasks
import app.launcher.BaseShortcutItem
import app.launcher.ControllerContext
import app.launcher.DialogPosition
import app.launcher.DialogResult
import app.launcher.LauncherModeProvider
import app.launcher.SheetHost
import app.launcher.DialogSource
import app.launcher.SelectionSheetModel
import app.launcher.Settings
import app.launcher.SheetModel
import app.launcher.SheetObserver
import app.launcher.SimpleSheetModel
import app.launcher.SubscriptionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class DialogManagerImpl(
    private val context: Context,
    private val analytics: Analytics,
    private val scope: CoroutineScope,
    private val settings: Settings,
) : AsyncTasks {
    companion object

    /**
     * Wraps a plain item so showDetails can pass it where a DialogSource is needed; setItem swaps
     * the wrapped item in place.
     */
    private class DialogHolder(private var item: BaseShortcutItem) : DialogSource {
        override fun getItem(): BaseShortcutItem {
            return item
        }
        override fun setItem(v: BaseShortcutItem) {
            item = v
        }
    }

    /**
     * The last build launched by applySheet; each new build joins it, so controllers are built in
     * the order sheets were applied.
     */
    private var job: Job? = null
    /**
     * Null means no sheet is shown; earlier sheets are reachable only through prevSheet.
     */
    private val dialogData = MutableLiveData<SheetModel>()

    override fun attach(c: ControllerContext) {
        dialogData.observe(c, SheetObserver(c, this))
    }

    override fun observeForever(observer: Observer<SheetModel?>) {
        dialogData.observeForever(observer)
    }

    override fun hasDialog() = currentSheet() != null

    /**
     * Acts only if every given filter matches: sheet by equals, position by identity, and with
     * clear a SubscriptionViewModel is kept. Returns false when nothing is shown or a filter
     * fails. For a stack A→B, clearing B shows A.
     */
    override fun clearSheet(sheet: SheetModel?, clear: Boolean, position: DialogPosition?): Boolean {
        val value = dialogData.value
        if (value == null) return false
        if (sheet != null && sheet != value) return false
        if (clear && value is SubscriptionViewModel) return false
        if (position != null && position !== value.position) return false

        if (!value.dismissed) {
            value.dismissed = true
            value.onDismiss()
        }

        // Rechecked because onDismiss may already have replaced the sheet; a newer value is then
        // kept.
        if (dialogData.value == value) {
            dialogData.value = value.prevSheet
        }
        return true
    }

    override fun currentSheet(): SheetModel? = dialogData.value

    /**
     * The covered sheet is dismissed but kept as prevSheet, so clearing viewModel shows it again;
     * a null position keeps viewModel's own.
     */
    override fun setSheet(viewModel: SheetModel, position: DialogPosition?) {
        if (position != null) viewModel.position = position
        val currentSheet = dialogData.value
        if (currentSheet != null) {
            viewModel.prevSheet = currentSheet
            if (!currentSheet.dismissed) {
                currentSheet.dismissed = true
                currentSheet.onDismiss()
            }
        }
        dialogData.value = viewModel
    }

    override fun showDetails(t: BaseShortcutItem, clear: Boolean) {
        showDialog(DialogHolder(t), clear)
    }

    override fun dismiss(c: ControllerContext, clear: Boolean): Boolean {
        if (clear) {
            // Cutting the link first makes clearSheet leave no sheet instead of returning to the
            // previous one.
            dialogData.value?.prevSheet = null
        }
        return clearSheet(clear = true, position = c.position)
    }

    override fun dismissAll(clear: Boolean): Boolean {
        // A null sheet matches whatever is shown, with no position filter.
        return clearSheet(null, clear)
    }

    fun applySheet(c: ControllerContext, viewModel: SheetModel) {
        val position = c.position
        // Skipped for the NONE position, or when the sheet is bound to another position.
        if (position === DialogPosition.NONE) return

        if (viewModel.position != null && viewModel.position !== position) return

        viewModel.position = position
        // Reset so a sheet shown again after the one above it was cleared can be dismissed again.
        viewModel.dismissed = false

        // Wait for the previous sheet to be built before building this one
        val prevJob = job
        job = scope.launch {
            if (prevJob != null) prevJob.join()
            val controller = viewModel.createSheet(c)
            // The sheet may have been replaced during the wait or the build; its controller is
            // then released.
            if (dialogData.value != viewModel) controller.release()
            else c.attachController(controller)
        }
    }

    override suspend fun showForResult(
        clear: Boolean,
        configure: (SimpleSheetModel.Builder) -> Unit,
    ): DialogResult {
        // Gives up waiting after five minutes
        return withTimeoutOrNull(300000L) {
            suspendCancellableCoroutine<DialogResult> { cont ->
                val viewModel = SimpleSheetModel(context, clear) { builder ->
                    configure(builder)
                    builder.setOnDialogClosed(DialogReopenHandler(cont))
                }
                // Also runs on timeout, since withTimeoutOrNull cancels this block; the sheet is
                // removed only while it is still shown.
                cont.invokeOnCancellation {
                    clearSheet(viewModel, false)
                }
                setSheet(viewModel, null)
            }
        } ?: DialogResult.NEUTRAL
    }

    override fun <ItemId : Any> setSelectionSheet(
        configure: (SelectionSheetModel<ItemId>.Builder) -> Unit,
    ) {
        setSheet(SelectionSheetModel(context, configure), null)
    }

    override fun showSimpleSheet(
        clear: Boolean,
        position: DialogPosition?,
        configure: (SimpleSheetModel.Builder) -> Unit,
    ) {
        setSheet(SimpleSheetModel(context, clear, configure), position)
    }

    override fun showDialog(t: DialogSource, log: Boolean) {
        // Items whose info.type is 5 open no sheet and log nothing.
        if (t.getItem().info.type == 5) return
        if (log) analytics.logEvent("details_dialog")
        // The options sheet of the item, for the page it was pressed on; the sheet it came from stays its model.
        setSheet(SheetHost(t, org.koin.java.KoinJavaComponent.get<LauncherModeProvider>(LauncherModeProvider::class.java).payload, currentSheet()))
    }
}
