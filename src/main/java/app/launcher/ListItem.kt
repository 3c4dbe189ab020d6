package app.launcher

import android.view.View

/** A row of the launcher's lists, shown by an ItemHolder of its view type. */
interface ListItem {
    /**
     * Picks the holder type, so rows that share a type must bind to the same holder layout.
     */
    val viewType: Int

    fun bindViewHolder(holder: ItemHolder)

    /** Whether this row shows the same content as the other, so its view need not be rebound. */
    fun areContentsEqual(other: ListItem): Boolean = equals(other)

    /**
     * Taps are ignored unless a row overrides this.
     */
    fun onClick(holder: ItemHolder, view: View) {
    }

    /** Returns whether the long click was consumed. */
    fun onLongClick(holder: ItemHolder, view: View): Boolean = false
}
