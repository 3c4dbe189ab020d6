package app.launcher

import org.koin.core.component.get

/** The item-details sheet: the item's label as title and a button that launches it. */
class DialogSheet(val source: DialogSource, val settings: Settings) : SimpleSheetModel(settings.context, false, Callback<SimpleSheetModel.Builder, kotlin.Unit> { builder ->
    val item = source.getItem()
    builder.setTitle(item.label)
    item.description?.let { builder.setMessage(it, false) }
    builder.setPositiveButtonWithSecondary(settings.context.getText(android.R.string.ok), null, null, true, false,
        object : CoroutineFrame<SimpleSheetController, android.view.View, kotlin.coroutines.Continuation<in UnitValue>, Any?> {
            override fun invoke(c: SimpleSheetController, v: android.view.View, k: kotlin.coroutines.Continuation<in UnitValue>): Any? {
                item.launch(c.viewModel.get<LauncherContext>(), v, null, null)
                return UnitValue.INSTANCE
            }
        })
})
