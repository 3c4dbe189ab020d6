package app.launcher

/** The options sheet of a long-pressed item: the item's parent (which holds the item), the page it was pressed on, and the sheet it came from. */
class SheetHost(
    @JvmField val parent: DialogSource,
    @JvmField val payload: Payload,
    @JvmField var model: SheetModel?,
) : SheetModel() {
    /**
     * Each call builds a new WidgetSectionViewHolder bound to this host.
     */
    override suspend fun createSheet(controllerContext: ControllerContext): BaseController<out SheetModel> =
        WidgetSectionViewHolder(controllerContext, this)
}
