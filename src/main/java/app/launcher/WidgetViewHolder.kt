/*
 * Binds a launcher widget tile to a hosted widget view inside a FrameLayout holder. It reuses the
 * host's existing view for the tile's id when that view still shows the same tile; otherwise it
 * resolves the provider, updates the tile's flags, computes resize limits and creates a view.
 * bindItem does that work, then resizes the view (when attached) and moves it into the container.
 * updateItem decides from the tile's id and flags whether a rebind is needed. The attached field
 * gates both resizing and binding, so it must be true before updateItem will place any view.
 */
package app.launcher

import android.os.Bundle
import android.os.DeadObjectException
import android.os.TransactionTooLargeException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import b.WidgetHostView as HostedWidgetView
import dralalio.launcher.R
import dralalio.launcher.widget.WidgetManager
import org.koin.core.component.get

/**
 * The view passed in must be a FrameLayout, because container casts it directly and the cast would
 * throw otherwise.
 */
class WidgetViewHolder(host: HolderHost, view: View) : BaseViewHolder(host, view, true) {

    /**
     * While false, bindItem skips resizing and updateItem only records the tile without binding or
     * resizing.
     */
    @JvmField var attached = false
    /**
     * Last tile seen by updateItem; its id and flags are compared with the next tile to decide on
     * a rebind.
     */
    @JvmField var item: WidgetTile? = null

    val widgetManager: WidgetManager = get()

    /**
     * View placed by the last bindItem, removed from the container when the next bind starts; null
     * when that bind produced no view.
     */
    var hostView: HostedWidgetView? = null

    val container: FrameLayout = view as FrameLayout

    init {
        view.post(PostAction(this, 8))
        WidgetAttachListener(this)
    }

    fun bindItem(tile: WidgetTile) {
        // Clearing the previous view first keeps at most one hosted view in the container.
        hostView?.let { container.removeView(it) }

        // Null when the manager has no host, in safe mode, when the tile is deleted or removed,
        // while low flag bits remain set, or when view creation fails; each case leaves the
        // container empty.
        val hostView: HostedWidgetView? = widgetManager.hostView?.let { hostManager ->
            var widgetView = hostManager.getHostView(tile.appWidgetId)

            // Reuse the existing view unless it shows another item or an outdated version of it
            if (
                    widgetView == null ||
                    widgetView.widgetItemInfo?.let { widgetInfo ->
                        widgetInfo != tile ||
                                widgetInfo.flags != tile.flags
                    } == true
            ) {
                if (widgetManager.context.packageManager.isSafeMode) {
                    return@let null
                }

                // Bit 2 means no provider; bit 1 searches the providers of the tile's package and
                // user by component name; otherwise the platform is asked for the id's provider
                // info.
                val provider = if (tile.hasFlag(2)) {
                    null
                } else if (tile.hasFlag(1)) {
                    tile.state.let { coordinates ->
                        widgetManager.getProviders(
                                    SessionKey(coordinates.packageName, coordinates.user),
                                    false
                                )
                            .find { widgetProviderInfo ->
                                widgetProviderInfo.provider == coordinates.componentName
                            }
                    }
                } else {
                    widgetManager.appWidgetManager.getAppWidgetInfo(tile.appWidgetId)
                }

                // Restore flags are still set: drop the widget or try to bind it again
                if (!tile.hasFlag(2) && (tile.flags and 0x3f) != 0) {
                    // A restored tile whose provider cannot be found is deleted outright rather
                    // than shown.
                    if (provider == null) {
                        Logger.log("Removing restored widget: id=${tile.appWidgetId} belongs to component ${tile.state.componentName}, as the provider is null")
                        this@WidgetViewHolder.widgetManager.deleteWidget(tile)
                        return@let null
                    }

                    if (tile.hasFlag(1)) {
                        if (!tile.hasFlag(16)) {
                            // A fresh id is allocated and bound; the tile is then updated to carry
                            // the new id.
                            widgetManager.hostView?.allocateAppWidgetId()?.let { newWidgetId: Int ->
                                var extraFlags = (tile.flags or 0x10) and 0x20.inv()

                                // New flags gain bit 16 and lose bit 32, so flags 0x21 become 0x11
                                // before the bind result is applied.
                                val granted = tile.state.let {
                                    this@WidgetViewHolder.widgetManager.appWidgetManager.bindAppWidgetIdIfAllowed(
                                            newWidgetId,
                                                it.user,
                                            it.componentName,
                                        Bundle()
                                        )
                                }

                                // Read from the tile's flags as they were before the update, not
                                // from extraFlags.
                                val consentRequired = tile.hasFlag(32)

                                if (granted) {
                                    // A successful bind clears all six low bits, so 0x11 becomes
                                    // 0; bit 4 is added back only if the provider has a configure
                                    // activity and bit 32 was not set.
                                    extraFlags = extraFlags and 0x3f.inv()

                                    if (provider.configure != null && !consentRequired) {
                                        extraFlags = extraFlags or 4
                                    }
                                }

                                widgetManager.updateWidgetItem(
                                        tile,
                                        flags = extraFlags,
                                    appWidgetId = newWidgetId
                                )
                            }
                        }
                    } else if (tile.hasFlag(4) && provider.configure == null) {
                        // Bit 4 without a configure activity has nothing to wait for, so the low
                        // bits are cleared.
                        widgetManager.updateWidgetItem(
                                tile,
                                flags = tile.flags and 0x3f.inv()
                            )
                    }
                }

                // A view is built only once the six low bits are all zero.
                if ((tile.flags and 0x3f) == 0) {
                    if (provider == null) {
                        // Removal is posted to the item view's queue, so it runs after this bind
                        // has returned.
                        itemView.post(RemoveWidgetTask(
                            this@WidgetViewHolder.widgetManager,
                            tile
                        ))
                        return@let null
                    }

                    tile.context.resources.let { resources ->
                        val minResizeWidth = resources.getDimensionPixelSize(R.dimen.widget_min_resize_width)
                        val minResizeHeight = resources.getDimensionPixelSize(R.dimen.widget_min_resize_height)

                        // Takes the larger of the provider's minimum resize width and the
                        // dimension, e.g. 40 and 60 give 60.
                        val maxResizeWidth = maxOf(provider.minResizeWidth, minResizeWidth)

                        // Bit 128 selects the popup height limit instead of the home one.
                        val maxResizeHeight = LauncherUtils.getDimensionOffset(tile.context, if (tile.hasFlag(128)) {
                            R.dimen.widget_max_resize_height_popup
                        } else {
                            R.dimen.widget_max_resize_height_home
                        })

                        val minHeight = provider.minHeight
                        // Clamped to the dimension range, e.g. 500 within 100..400 gives 400;
                        // coerceIn throws if the minimum exceeds the maximum.
                        val resizeHeight = provider.minResizeHeight.coerceIn(minResizeHeight, maxResizeHeight)
                        tile.config = WidgetTile.TileConfig(
                                maxResizeWidth,
                            resizeHeight,
                                maxResizeHeight,
                                minHeight
                        )
                        // Height is at least the resize height and the tile's width, e.g. 400 and
                        // 300 give 400.
                        tile.heightPx = maxOf(resizeHeight, tile.getWidthPx())
                        tile.sizeApplied = false
                    }

                    val context = this@WidgetViewHolder.widgetManager.context
                    // A view already registered for the id is reused even if it was rejected
                    // above; its fields are overwritten below.
                    widgetView = hostManager.getHostView(tile.appWidgetId)
                    if (widgetView == null) {
                        // While the host is not listening, a deferred view is registered directly
                        // instead of calling createView.
                        if (!hostManager.listening) {
                            widgetView = DeferredWidgetView(context)
                            widgetView.setAppWidget(tile.appWidgetId, provider)
                            hostManager.hostViews.put(tile.appWidgetId, widgetView)
                        } else {
                            widgetView = try {
                                hostManager.createView(context, tile.appWidgetId, provider) as HostedWidgetView
                            } catch (exception: Exception) {
                                val cause = exception.cause
                                // Only these two causes fall back to an error view; any other
                                // failure is logged and yields no view.
                                if (cause is TransactionTooLargeException || cause is DeadObjectException) {
                                    // The call to the widget service failed, fall back to a locally held view
                                    var fallback = hostManager.hostViews[tile.appWidgetId]
                                    if (fallback == null) {
                                        fallback = HostedWidgetView(context)
                                        hostManager.hostViews.put(tile.appWidgetId, fallback)
                                    }
                                    fallback.setAppWidget(tile.appWidgetId, provider)
                                    fallback.showErrorView()
                                    fallback
                                } else {
                                    logError(exception, null)
                                    return@let null
                                }
                            }
                        }
                    }

                    widgetView?.also {
                        it.visibility = View.VISIBLE
                        it.isFocusable = true
                        it.widgetItemInfo = tile
                        it.widgetViewHolder = this@WidgetViewHolder
                        it.setPadding(0, 0, 0, 0)
                    }
                } else {
                    null
                }
            } else {
                // A matching view is only relinked to this holder; its size config is not
                // recomputed.
                widgetView.widgetViewHolder = this@WidgetViewHolder
                widgetView
            }
        }

        if (hostView != null) {
            if (attached) {
                tile.resizeWidget(container, hostView, true)
            }

            // A view can have only one parent, so it is detached first or addView would throw.
            hostView.parent.let { it as? ViewGroup }?.removeView(hostView)
            container.addView(hostView)
        }

        // Stored even when null, so the next bind has nothing to remove.
        this.hostView = hostView
    }

    override fun toString(): String = "WVh(wi=${item})"

    fun updateItem(tile: WidgetTile) {
        val current = item
        // Equal id and flags skip the rebind and only trigger the resize below.
        if (current == null || current.appWidgetId != tile.appWidgetId || current.flags != tile.flags) {
            item = tile

            if (attached) {
                bindItem(tile)
            }
        }

        if (attached) {
            // An empty container, e.g. after a bind that produced no view, is bound again.
            if (container.childCount == 0) {
                bindItem(tile)
            }

            // Returns early when no view is held, skipping the resize.
            tile.resizeWidget(itemView, hostView ?: return, false)
        }
    }

    override fun isWidget(): Boolean = true
}
