package app.launcher

import android.content.Context
import android.widget.RemoteViews
import b.WidgetHostView

/** Stands in for a widget while the host is not listening; the host binds a real view once it starts. */
class DeferredWidgetView(context: Context) : WidgetHostView(context) {
    /**
     * Updates arriving before the host listens are dropped, not queued.
     */
    override fun updateAppWidget(remoteViews: RemoteViews?) {
        // Views are only applied to the real view made when the host listens.
    }
}
