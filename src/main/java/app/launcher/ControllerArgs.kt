package app.launcher

import androidx.recyclerview.widget.ItemTouchHelper

/** How a popup's rows may be swiped away. */
class ControllerArgs(@JvmField val swipeDirs: Int = ItemTouchHelper.START or ItemTouchHelper.END)
