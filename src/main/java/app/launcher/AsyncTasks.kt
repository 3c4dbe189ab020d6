package app.launcher

/** Shows the launcher's sheets and dialogs, one at a time, and dismisses them. */
interface AsyncTasks {
    /** True while a sheet is showing. */
    fun hasDialog(): Boolean

    /** Shows the details sheet of an item; clear also logs that it was opened. */
    fun showDetails(t: BaseShortcutItem, clear: Boolean)

    /** Dismisses the current sheet; with clear, a subscription sheet is kept. */
    fun dismissAll(clear: Boolean): Boolean

    /** Shows a sheet whose parts configure sets on a fresh builder; clear is the sheet model's flag. */
    fun showSimpleSheet(clear: Boolean, configure: (SimpleSheetModel.Builder) -> Unit)

    /** Shows a selection sheet whose items configure adds to a fresh builder. */
    fun <ItemId : Any> setSelectionSheet(configure: (SelectionSheetModel<ItemId>.Builder) -> Unit)

    companion object CoroutineLaunchers {
        /** Shows a simple sheet built by block. */
        fun AsyncTasks.launch(clear: Boolean = false, block: (SimpleSheetModel.Builder) -> Unit) =
            showSimpleSheet(clear, block)
    }
}
