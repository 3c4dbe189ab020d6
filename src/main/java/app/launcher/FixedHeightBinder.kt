/*
 * Binds a placeholder item whose bound item is the widget tile itself and whose row height follows
 * that tile's heightPx.
 */
package app.launcher

class FixedHeightBinder(
  appComponent: AppComponent,
  delegate: BaseShortcutItem,
  val heightSource: WidgetTile,
  index: Int
) : PlaceholderItemModel(appComponent, delegate, heightSource, index, true,
    23, 1) {

  override val boundItem: BaseShortcutItem
    get() = heightSource

  override fun applyHeight(holder: ItemHolder) {
    val view = holder.itemView
    // A null heightPx collapses the row to zero height.
    val height = heightSource.heightPx ?: 0
    val layoutParams = view.layoutParams
    layoutParams.height = height
    view.layoutParams = layoutParams
  }

  override val viewType: Int
    get() = 0
}
