package app.launcher

/** Work posted to run after a holder's view is laid out; kind 8 sizes a widget holder's item. */
class PostAction(private val holder: WidgetViewHolder, private val kind: Int) : Runnable {
    override fun run() {
        // Other kinds do nothing; a holder without an item is skipped.
        if (kind == 8) {
            holder.item?.let { holder.updateItem(it) }
        }
    }
}
