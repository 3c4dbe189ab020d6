package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

/** The rows of a selection sheet; each is shown by its own layout, at its index in the item list. */
object SheetItems {
    /** A row of the sheet: its index in the list and the layout that shows it. */
    sealed class Item {
        /**
         * Item is sealed, so a when over TextItem, SelectableItem and ButtonItem covers every row.
         */
        abstract val position: Int
        abstract val layoutRes: Int
    }

    /** A message or subheader line. */
    data class TextItem(val text: CharSequence, override val position: Int, override val layoutRes: Int) : Item()

    /**
     * A switch, radio button, checkbox or plain row. Picking an exclusive (radio) row clears the
     * other exclusive rows; disabled rows ignore taps.
     */
    data class SelectableItem(
        val title: CharSequence?,
        val summary: CharSequence?,
        val loadIcon: (suspend (Context) -> Drawable?)?,
        // Told of every change of this row's state by the user.
        val onCheckedChange: ((SelectionSheetController<*>, Boolean) -> Unit)?,
        override val position: Int,
        @JvmField val id: Any?,
        @JvmField val selected: Boolean,
        override val layoutRes: Int,
        val exclusive: Boolean,
        val enabled: Boolean,
    ) : Item() {
        /**
         * Returns a new row and leaves this one unchanged; data equality compares the lambda
         * fields by identity, so the copy keeps the same callbacks.
         */
        fun asSelected(): SelectableItem = copy(selected = true)
    }

    /** A positive or negative button; onClick gets the button view. */
    data class ButtonItem(
        val text: CharSequence,
        override val position: Int,
        override val layoutRes: Int,
        val onClick: Callback<in View, Unit>?,
    ) : Item()
}
