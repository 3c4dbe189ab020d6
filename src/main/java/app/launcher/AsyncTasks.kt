package app.launcher

/** Shows the launcher's sheets and dialogs, one at a time, and dismisses them. */
interface AsyncTasks {
    /** True while a sheet is showing. */
    fun hasDialog(): Boolean

    /** Shows the sheets in the given activity from now on. */
    fun attach(context: ControllerContext)

    /** The sheet now shown, or null. */
    fun currentSheet(): SheetModel?

    /** Shows a sheet in place of the current one, which it brings back when cleared. */
    fun setSheet(viewModel: SheetModel, position: DialogPosition? = null)

    /** Clears the current sheet if it is sheet (any when null) and bound to position (any when null); with clear, a subscription sheet is kept. */
    fun clearSheet(sheet: SheetModel? = null, clear: Boolean, position: DialogPosition? = null): Boolean

    /** Tells observer of every sheet change, for as long as the app runs. */
    fun observeForever(observer: androidx.lifecycle.Observer<SheetModel?>)

    /** Handles a back press in the given activity: dismisses its sheet; with clear, no earlier sheet comes back. */
    fun dismiss(context: ControllerContext, clear: Boolean): Boolean

    /** Shows the details sheet of an item; clear also logs that it was opened. */
    fun showDetails(item: BaseShortcutItem, clear: Boolean)

    /** Dismisses the current sheet; with clear, a subscription sheet is kept. */
    fun dismissAll(clear: Boolean): Boolean

    /** Shows a sheet whose parts configure sets on a fresh builder; clear is the sheet model's flag. */
    fun showSimpleSheet(clear: Boolean, configure: (SimpleSheetModel.Builder) -> Unit) =
        showSimpleSheet(clear, null, configure)

    /** Shows such a sheet bound to position (any when null). */
    fun showSimpleSheet(clear: Boolean, position: DialogPosition?, configure: (SimpleSheetModel.Builder) -> Unit)

    /** Shows a simple sheet and suspends until it closes with a result (NEUTRAL after five minutes). */
    suspend fun showForResult(clear: Boolean, configure: (SimpleSheetModel.Builder) -> Unit): DialogResult

    /** Shows the details sheet of the source's item; log records that it was opened. */
    fun showDialog(source: DialogSource, log: Boolean)

    /** Shows a two-button sheet built by block and suspends until a button closes it (NEUTRAL when dismissed otherwise), through showForResult. */
    suspend fun showDialog(block: DialogSpec.() -> Unit): DialogResult {
        val spec = DialogSpec().apply(block)
        return showForResult(spec.clear) { builder ->
            if (spec.titleRes != 0) builder.setTitle(spec.titleRes)
            spec.titleText?.let { builder.setTitle(it) }
            spec.loadIcon?.let { load ->
                builder.setSmallImage(spec.tintIcon, object : Function3<SimpleSheetController, android.content.Context, kotlin.coroutines.Continuation<in android.graphics.drawable.Drawable>, Any?> {
                    // loadIcon is called directly, so the icon it returns is handed back without
                    // suspending.
                    override fun invoke(controller: SimpleSheetController, context: android.content.Context, continuation: kotlin.coroutines.Continuation<in android.graphics.drawable.Drawable>): Any? = load()
                })
            }
            if (spec.messageRes != 0) builder.setMessage(builder.context.getText(spec.messageRes), false)
            // A sheet needs a title: a dialog with only a message shows it as its title.
            spec.messageText?.let { if (spec.titleRes == 0 && spec.titleText == null) builder.setTitle(it) else builder.setMessage(it, false) }
            // A button closes the sheet with its result, which onDialogClosed hands back.
            if (spec.positiveRes != 0) builder.setPositiveButtonWithSecondary(builder.context.getText(spec.positiveRes), null, null, false, false, null)
            if (spec.negativeRes != 0) builder.setNegativeButton(builder.context.getText(spec.negativeRes), null)
        }
    }
    /** The same dialog, with block given the spec as its argument; clear is the sheet model's flag. */
    suspend fun showDialog(clear: Boolean, block: (DialogSpec) -> Unit): DialogResult = showDialog {
        // clear is set before block runs, so block can still change it.
        this.clear = clear
        block(this)
    }

    /** Shows a selection sheet whose items configure adds to a fresh builder. */
    fun <ItemId : Any> setSelectionSheet(configure: (SelectionSheetModel<ItemId>.Builder) -> Unit)

    /** Closes the sheets and opens the app drawer (the all-apps page); onOpened runs once it is open. */
    fun openDrawer(onOpened: (() -> Unit)? = null) {
        // Clearing with true keeps an earlier sheet from coming back over the drawer.
        dismissAll(true)
        org.koin.java.KoinJavaComponent.get<LauncherModeProvider>(LauncherModeProvider::class.java).openAllApps()
        // onOpened runs right after openAllApps returns, on the calling thread.
        onOpened?.invoke()
    }

    companion object CoroutineLaunchers {
        /** Shows a simple sheet built by block. */
        fun AsyncTasks.launch(clear: Boolean = false, block: (SimpleSheetModel.Builder) -> Unit) =
            showSimpleSheet(clear, block)

        /** Shows a simple sheet that block sets up as the builder's receiver. */
        fun AsyncTasks.launchResultCallback(clear: Boolean, block: SimpleSheetModel.Builder.() -> Unit) =
            showSimpleSheet(clear, block)

        /** Closes the sheets and opens command's destination; Java's form, where bit 2 of mask leaves clear at its default, true. */
        fun launchDefault(tasks: AsyncTasks, command: NavigateCommand, clear: Boolean?, mask: Int, marker: Any?) {
            // A null clear also counts as true.
            tasks.dismissAll(if (mask and 2 != 0) true else clear ?: true)
            // The command runs only after the sheets are dismissed, so its destination is not
            // covered by one.
            command.run()
        }

        /** Shows a simple sheet built by block; Java's form, where bit 1 of mask leaves clear at its default, false. */
        fun launchDialogDefault(tasks: AsyncTasks, clear: Boolean, position: DialogPosition?, block: (SimpleSheetModel.Builder) -> Unit, mask: Int, marker: Any?) =
            tasks.showSimpleSheet(if (mask and 1 != 0) false else clear, if (mask and 2 != 0) null else position, block)

        /** Opens the sheet that edits an item; bit 2 of mask leaves clear false. */
        fun launchEdit(tasks: AsyncTasks, editor: ItemStateSaver, clear: Boolean, mask: Int, marker: Any?) =
            launch(tasks, if (mask and 2 != 0) false else clear, null, editor, 2, marker)

        /** The same for a Callback block (a sheet's configurer); bit 1 of mask leaves clear false, bit 2 leaves position null. */
        fun launch(tasks: AsyncTasks, clear: Boolean, position: DialogPosition?, block: Callback<in SimpleSheetModel.Builder, *>, mask: Int, marker: Any?) =
            launchDialogDefault(tasks, clear, position, { block.invoke(it) }, mask, marker)
    }
}
