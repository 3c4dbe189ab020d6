/*
 * Sets up the home screen's RecyclerView: it chooses between a single-column list, a two-column
 * grid and an icon-pack grid, then installs the adapter, drag helper, item animator, stretch
 * scrolling and scrollbar. The constructor reads the tablet flag, the preference and the
 * orientation once, so useTwoColumns and tileMargin stay fixed for the controller's life.
 * useIconPack and the padding and margin fields are state that callers change and then apply. They
 * call updateLayoutManager to apply all of it, or applyMargins for the margins only, and
 * updateLayoutManager ends by calling applyMargins.
 */
package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.scrollbar.ScrollbarHandle
import dralalio.launcher.scrollbar.ScrollbarView
import dralalio.launcher.ui.HomeIconPackGridLayoutManager
import dralalio.launcher.ui.HomeListLayoutManager
import dralalio.launcher.ui.HomeTabletGridLayoutManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HomeRecyclerController(
    context: Context,
    val recyclerView: RecyclerView,
    val scrollbarView: ScrollbarView,
    scrollbarHandle: ScrollbarHandle,
    val toolbarController: SearchToolbarController
) : KoinComponent {
    val modeProvider: LauncherModeProvider = get()
    /**
     * On tablets this follows the stored preference, which defaults to true. On other devices it
     * is true only in landscape and only when the landscape_has_room_for_two_columns resource
     * allows it.
     */
    val useTwoColumns: Boolean

    val itemAnimator: RecyclerView.ItemAnimator
    val scrollState: RubberBandScrollHelper

    val itemTouchHelper: ItemTouchHelper

    var topPadding: Int = 0
    var bottomPadding: Int = 0
    var endMarginOffset: Int = 0
    var minStartMargin: Int = 0

    /**
     * Changing this does nothing until updateLayoutManager or applyMargins runs. The decoration,
     * however, reads it on every offset pass.
     */
    var useIconPack = false

    // The list's share of the layout measures; the home activity registers it with LayoutMetrics.
    val gridMetrics = GridMetrics(this)

    /**
     * Gives every item tileMargin on both sides, or nothing in icon-pack mode. For example,
     * tileMargin = 8 leaves 16 px between neighbouring columns and 8 px at the outer edges, which
     * the -8 padding in applyMargins cancels.
     */
    inner class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            val margin = if (useIconPack) 0 else tileMargin
            outRect.left = margin
            outRect.right = margin
        }
    }

    /**
     * This is zero unless useTwoColumns is true, so the decoration is only added for the
     * two-column layout.
     */
    val tileMargin: Int
    val scrollbarController: ProgressView

    init {
        val sharedPrefs: SharedPreferences = get()
        useTwoColumns = if (context.resources.getBoolean(R.bool.is_tablet)) {
            sharedPrefs.getBoolean("dralalio.launcher.key.USE_2C_LAYOUT_ON_LARGE_SCREEN", true)
        } else {
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                    && context.resources.getBoolean(R.bool.landscape_has_room_for_two_columns)
        }
        tileMargin = if (useTwoColumns) {
            LauncherUtils.getPixelOffset(context, R.dimen.tile_grid_margin)
        } else 0

        scrollbarController = ProgressView(scrollbarView, scrollbarHandle, this)

        itemAnimator = HomeItemAnimator(recyclerView.context)

        val stretchAppliedScrollHandler = StretchScrollHandler(context, scrollbarView)
        // The stretch handler serves both as the touch listener and as the listener of
        // scrollState, which is assigned once updateLayoutManager has run.
        scrollState = RubberBandScrollHelper(scrollbarView)

        recyclerView.adapter = modeProvider.recyclerViewAdapter

        itemTouchHelper = ItemTouchHelper(modeProvider.itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // Two view types may each keep up to 40 spare views and three may keep only one. The
        // adapter's view-type ids must match these numbers for the limits to apply.
        recyclerView.recycledViewPool.apply {
            setMaxRecycledViews(0, 40)
            setMaxRecycledViews(10, 40)
            setMaxRecycledViews(2, 1)
            setMaxRecycledViews(18, 1)
            setMaxRecycledViews(6, 1)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.setOnTouchListener(stretchAppliedScrollHandler)
        recyclerView.edgeEffectFactory = scrollbarView.ScrollbarEdgeEffectFactory()
        scrollbarView.setScrollbar(scrollbarController)

        if (tileMargin != 0)
            recyclerView.addItemDecoration(HorizontalSpacingDecoration())

        // This must run after scrollState exists, because every layout manager is built with it.
        updateLayoutManager()
        scrollState.listener = stretchAppliedScrollHandler

        recyclerView.scheduleLayoutAnimation()

        // New items appear without animation, and the list stays invisible for 250 ms before its
        // alpha is set back to 1.
        setItemAnimatorEnabled(false)
        recyclerView.alpha = 0f
        recyclerView.postDelayed({ recyclerView.alpha = 1f }, 250)
    }

    /**
     * The animator is only assigned when its current presence differs from the request, so
     * repeated calls with the same value change nothing.
     */
    fun setItemAnimatorEnabled(enable: Boolean) {
        if ((recyclerView.itemAnimator != null) != enable) {
            recyclerView.itemAnimator = if (enable) itemAnimator else null
        }
    }

    fun updateLayoutManager() {
        if (useIconPack) {
            // The icon-pack manager is created at once only if the view is laid out and has no
            // pending layout. Otherwise a one-shot listener removes itself on the next layout
            // change and installs the manager then.
            if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                recyclerView.layoutManager =
                    HomeIconPackGridLayoutManager(recyclerView.context, scrollState)
            } else {
                // Defer until the view has been laid out.
                recyclerView.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        recyclerView.layoutManager =
                            HomeIconPackGridLayoutManager(
                                recyclerView.context,
                                scrollState
                            )
                    }
                })
            }
        } else {
            recyclerView.layoutManager =
                if (useTwoColumns)
                    // Item prefetch is turned off for the tablet grid only.
                    HomeTabletGridLayoutManager(recyclerView.context, scrollState, modeProvider.recyclerViewAdapter).apply {
                        isItemPrefetchEnabled = false
                    }
                else
                    HomeListLayoutManager(recyclerView.context, scrollState)
        }
        // The scrollbar is shown in list and grid mode and hidden in icon-pack mode.
        scrollbarView.setScrollbarEnabled(!useIconPack)
        applyMargins()
    }

    fun applyMargins() {
        val resources = recyclerView.resources
        // In list or grid mode the horizontal padding is -tileMargin, which cancels the
        // decoration's outer offset on the first and last columns.
        val (horizontalPadding, listTopPadding, startMargin) = if (useIconPack) {
            // The icon-pack top padding is computed from toolbarBox.bottom, so it is only right
            // once the toolbar is laid out; topPadding is ignored in this mode.
            Triple(
                0,
                toolbarController.toolbarBox.bottom + resources.getDimensionPixelOffset(R.dimen.mediumMargin),
                resources.getDimensionPixelOffset(R.dimen.toolbar_box_margin_horizontal)
            )
        } else {
            Triple(
                -tileMargin,
                topPadding,
                resources.getDimensionPixelOffset(R.dimen.tile_horizontalMargin)
            )
        }
        // In icon-pack mode the end margin mirrors the start margin; otherwise it comes from its
        // own dimension.
        val endMargin = if (useIconPack) startMargin
        else resources.getDimensionPixelOffset(R.dimen.tile_horizontalMargin_end_combined)
        recyclerView.setPadding(horizontalPadding, listTopPadding, horizontalPadding, bottomPadding)
        // The start margin is clamped up to minStartMargin; e.g. startMargin = 8 and minStartMargin = 12
        // gives 12. The end margin adds endMarginOffset. Top and bottom margins are kept as they
        // are.
        recyclerView.setMarginsCompat(
            if (startMargin < minStartMargin) minStartMargin else startMargin,
            recyclerView.marginTop,
            endMargin + endMarginOffset,
            recyclerView.marginBottom
        )
    }

    /**
     * Returns null when the layout manager is neither type, or when no item is visible (for
     * example an empty list), which shows up as NO_POSITION.
     */
    fun getFirstVisibleItemPosition(): Int? {
        return when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            else -> null
        }?.takeIf { pos -> pos != RecyclerView.NO_POSITION }
    }

    /**
     * This only affects HomeListLayoutManager; in grid or icon-pack mode the call does nothing.
     */
    fun setListFlag(flag: Boolean) {
        (recyclerView.layoutManager as? HomeListLayoutManager)?.scrollLocked = flag
    }

    companion object Companion {
    }

}
