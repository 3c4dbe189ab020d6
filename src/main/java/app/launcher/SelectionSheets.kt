package app.launcher

/** Shows a selection sheet of Int ids built by block. */
fun AsyncTasks.execute(block: SelectionSheetModel<Int>.Builder.() -> Unit) = setSelectionSheet(block)

/** Adds a radio item, titled by text or else by the titleRes string. */
fun SelectionSheetModel<Int>.Builder.addItem(id: Int, titleRes: Int = 0, text: CharSequence = context.getText(titleRes)) =
    addItem(2, id, text, null, null, null, false, true)

/** Adds a switch item, on when checked. */
fun SelectionSheetModel<Int>.Builder.addSwitch(id: Int, titleRes: Int, summaryRes: Int = 0, checked: Boolean = false) =
    addItem(1, id, context.getText(titleRes), if (summaryRes != 0) context.getText(summaryRes) else null, null, null, checked, true)

/** Sets what the sheet does with the selected ids, and whether selecting closes it. */
fun SelectionSheetModel<Int>.Builder.setSelection(
    closeOnSelection: Boolean = true,
    ignoreSelectionOnDismiss: Boolean = false,
    value: Function2<SelectionSheetModel<Int>, Collection<Int>, Unit>,
) = SelectionSheetModel.Builder.setSelectionDefaults(this, closeOnSelection, ignoreSelectionOnDismiss, value, 0, null)
