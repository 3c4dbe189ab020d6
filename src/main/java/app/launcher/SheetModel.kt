package app.launcher

import org.koin.core.component.KoinComponent

/** A sheet the dialog manager shows: it keeps the sheet it replaced and builds its controller on demand. */
abstract class SheetModel : KoinComponent {
    // The sheet this one replaced; clearing this sheet shows it again.
    @JvmField
    var prevSheet: SheetModel? = null

    // Set once the sheet has been dismissed, so onDismiss runs once per showing.
    @JvmField
    var dismissed = false

    // Groups the sheet in the backstack; null when the sheet belongs to no group.
    @JvmField
    var backStackGroupTag: Any? = null

    // The position the sheet is bound to; null until it is shown or set.
    @JvmField
    var position: DialogPosition? = null

    /** Builds the controller that shows this sheet in the given context. */
    abstract suspend fun createSheet(controllerContext: ControllerContext): BaseController<out SheetModel>

    /** Called once when the sheet is dismissed or replaced. */
    open fun onDismiss() {
    }
}
