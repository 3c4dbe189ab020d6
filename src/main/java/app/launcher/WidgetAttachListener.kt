package app.launcher

import android.view.View

/** Keeps a widget holder's attached state and binds its item once the view is in a window. */
class WidgetAttachListener(private val holder: WidgetViewHolder) : View.OnAttachStateChangeListener {
    init {
        // Registers itself on creation, so attached follows the view from then on.
        holder.itemView.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        holder.attached = true
        holder.item?.let {
            // An empty container means the first attach builds the widget view; later attaches
            // only refresh it.
            if (holder.container.childCount == 0) holder.bindItem(it) else holder.updateItem(it)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        holder.attached = false
    }
}
