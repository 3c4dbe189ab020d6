package app.launcher

/** Shows the launcher's sheets and dialogs, one at a time, and dismisses them. */
interface AsyncTasks {
    /** True while a sheet is showing. */
    fun hasDialog(): Boolean

    /** Shows the sheets in the given activity from now on. */
    fun attach(c: ControllerContext)

    /** The sheet now shown, or null. */
    fun currentSheet(): SheetModel?

    /** Shows a sheet in place of the current one, which it brings back when cleared. */
    fun setSheet(viewModel: SheetModel, position: DialogPosition?)

    /** Handles a back press in the given activity: dismisses its sheet; with clear, no earlier sheet comes back. */
    fun dismiss(c: ControllerContext, clear: Boolean): Boolean

    /** Shows the details sheet of an item; clear also logs that it was opened. */
    fun showDetails(t: BaseShortcutItem, clear: Boolean)

    /** Dismisses the current sheet; with clear, a subscription sheet is kept. */
    fun dismissAll(clear: Boolean): Boolean

    /** Shows a sheet whose parts configure sets on a fresh builder; clear is the sheet model's flag. */
    fun showSimpleSheet(clear: Boolean, configure: (SimpleSheetModel.Builder) -> Unit)

    companion object CoroutineLaunchers {
        /** Shows a simple sheet built by block. */
        fun AsyncTasks.launch(clear: Boolean = false, block: (SimpleSheetModel.Builder) -> Unit) =
            showSimpleSheet(clear, block)

        /** Shows a simple sheet that block sets up as the builder's receiver. */
        fun AsyncTasks.launchResultCallback(clear: Boolean, block: SimpleSheetModel.Builder.() -> Unit) =
            showSimpleSheet(clear, block)
    }
}
