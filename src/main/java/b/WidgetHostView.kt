/*
 * Hosts an app widget and adds long-press handling, touch-interception signals, timed auto-advance
 * and rounded clipping on top of AppWidgetHostView. A gesture starts in onInterceptTouchEvent,
 * which records the down point and posts a long-press check through PressHelper; up, cancel or a
 * move past touchSlop cancel it in either touch handler. When the widget holds an AdapterView,
 * touch down posts BLOCK_TOUCH_INTERCEPTION on the event bus and onLongClick posts ALLOW before
 * forwarding the press to the holder's item view. Attach, detach and updateAppWidget all call
 * updateAutoAdvanceState, which keeps the companion's shared id set and starts or stops a
 * self-rescheduling timer. Each layout recomputes hasAdapterChild and the rounded outline.
 */
@file:OptIn(KoinInternalApi::class)

package b

import android.annotation.SuppressLint
import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.os.SystemClock
import android.util.SparseBooleanArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnLongClickListener
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.AdapterView
import android.widget.Advanceable
import android.widget.RemoteViews
import app.launcher.EventBus2
import app.launcher.Logger
import app.launcher.WidgetTile
import app.launcher.WidgetViewHolder
import app.launcher.logError
import dralalio.launcher.R
import kotlinx.coroutines.asExecutor
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import kotlin.math.abs

@SuppressLint("ViewConstructor")
open class WidgetHostView(
        context: Context
) : AppWidgetHostView(context),
        KoinComponent,
        OnLongClickListener {

    //region LiveData
    // Resolved from the holder's own scope if it has one, else from the root scope
    private val activityLiveData by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val scope = if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
        // The lazy block runs in synchronized mode, so the bus is looked up once, on the first
        // touch down or long click that needs it.
        scope.get<EventBus2>(EventBus2::class, null, null)
    }
    //endregion

    //region Helpers
    private val autoAdvanceRunnable by lazy {
        // The runnable holds this view; advanceFromTimer steps the widget and posts the runnable
        // again, so the loop runs until autoAdvancing is false or the callback is removed.
        Runnable { advanceFromTimer(this) }
    }
    /**
     * Its pending check is posted on its view in onInterceptTouchEvent and dropped by cancel.
     */
    private val longPressHelper = PressHelper(this, this)

    companion object {
        // The ids of all auto-advancing widgets: a view's position among them staggers its steps
        private val autoAdvanceWidgetIds = SparseBooleanArray()

        /**
         * Advances the widget's auto-advance view and schedules the next step
         */
        private fun advanceFromTimer(widget: WidgetHostView) = widget.run {
            // Returns null when detached or without an advance view, so advance is skipped but
            // scheduling is still tried.
            val view = getAdvanceable()
            view?.advance()
            scheduleAutoAdvance()
        }
    }
    //endregion

    //region Misc

    private val layoutInflater = LayoutInflater.from(context)

    private var downX = 0.0f
    private var downY = 0.0f

    /**
     * Zero until attached, so before then any movement at all cancels the long press.
     */
    var touchSlop = 0.0f

    /**
     * Non-null only when the provider names an autoAdvanceViewId, the view is attached and that
     * view implements Advanceable.
     */
    private fun getAdvanceable(): Advanceable? = appWidgetInfo?.let { info ->
        if (info.autoAdvanceViewId != -1 && attached) findViewById<View>(info.autoAdvanceViewId) as? Advanceable
        else null
    }

    /**
     * Changed in this class only by updateAutoAdvanceState; scheduleAutoAdvance does nothing while
     * it is false.
     */
    var autoAdvancing = false
    // Cleared as detaching starts, while isAttachedToWindow is still true
    private var attached = false

    // If the widget contains an AdapterView, touch interception up the view tree
    // is blocked on touch down and allowed again on long click
    var hasAdapterChild = false
    /**
     * Depth-first search that returns true at the first AdapterView, starting with the group
     * itself; non-group children are passed over.
     */
    fun hasAdapterView(group: ViewGroup): Boolean {
        if (group is AdapterView<*>) {
            return true
        } else {
            val childCount = group.childCount
            var i = 0
            while (i < childCount) {
                val child = group.getChildAt(i)
                if (child is ViewGroup && hasAdapterView(child)) {
                    return true
                }
                i++
            }
        }
        return false
    }

    fun scheduleAutoAdvance() {
        if (!autoAdvancing) return
        // Next 20 s boundary, staggered by 250 ms per position in the id set
        val now = SystemClock.uptimeMillis()
        // Example: now = 45,300 ms gives now % 20000 = 5,300 and diff = 14,700, so the base time
        // is 60,000; the widget at index 2 in the set runs at 60,500.
        val diff = 20000L - now % 20000L
        val id = autoAdvanceWidgetIds.indexOfKey(appWidgetId)
        val at = now + diff + id * 250L
        // The view's handler is null while detached, so nothing is posted then.
        handler?.postAtTime(autoAdvanceRunnable, at)
    }

    fun showErrorView() {
        try {
            // Passes null when there is no widget info; any exception is logged instead of thrown,
            // since onLayout calls this from a posted runnable.
            updateAppWidget(appWidgetInfo?.let { RemoteViews(it.provider.packageName, 0) })
        } catch (e: Exception) {
            logError(e, "Error while switching to error view")
        }
    }

    override fun clearChildFocus(child: View?) {
        super.clearChildFocus(child)
        // Selection is cleared whenever a child loses focus, as in onFocusChanged and
        // requestChildFocus.
        isSelected = false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val consumed = super.dispatchKeyEvent(event)

        return consumed
    }

    /**
     * Directional moves are reported as unhandled, so the focus search goes on outside the widget.
     */
    override fun dispatchUnhandledMove(focused: View, direction: Int) = false

    /**
     * Descendants never take focus, only this view itself.
     */
    override fun getDescendantFocusability() = FOCUS_BLOCK_DESCENDANTS

    /**
     * This view is passed only for layout params; attachToRoot is false.
     */
    override fun getErrorView() = layoutInflater.inflate(R.layout.home_view_widget_error, this, false)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Read here because it needs the context's configuration; both touch handlers compare
        // moves against it.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        // Set before updateAutoAdvanceState because getAdvanceable checks it.
        attached = true
        updateAutoAdvanceState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared first so getAdvanceable returns null and the update drops this id from the set
        // and clears autoAdvancing, ending the rescheduling.
        attached = false
        updateAutoAdvanceState()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus) {
            isSelected = false
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        try {
            super.onLayout(changed, left, top, right, bottom)
        } catch (re: RuntimeException) {
            // The error view is swapped in on a later frame rather than inside the failing layout
            // pass.
            post { showErrorView() }
        }

        // Recomputed each layout because a RemoteViews update can replace the children.
        hasAdapterChild = hasAdapterView(this)
        if (enforcedCornerRadius > 0) {
            var mirroredView: View? = findMostUpperOpaqueView()
            if (mirroredView == null || mirroredView.id == android.R.id.background && mirroredView.clipToOutline) {
                // No view to round, or the background already clips itself: reset
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = false
            } else {
                // The rect starts as the chosen view's size in its own coordinates.
                outlineRect.left = 0
                outlineRect.right = mirroredView.width
                outlineRect.top = 0
                outlineRect.bottom = mirroredView.height
                // Move the rect into this view's coordinates
                while (mirroredView !== this) {
                    // Example: a view at (8, 12) inside a child at (4, 0) of this view ends at
                    // left 12, top 12; the walk assumes every parent up to this view is a View.
                    outlineRect.offset(mirroredView!!.left, mirroredView.top)
                    mirroredView = mirroredView.parent as View
                }
                // The provider reads outlineRect when the outline is built, so the rect is filled
                // before it is set.
                outlineProvider = roundedOutlineProvider
                clipToOutline = true
            }
        } else {
            // No rounding, just reset
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = false
        }
    }

    /**
     * Read once at construction; zero or less turns rounding off in both onLayout and getOutline.
     */
    val enforcedCornerRadius = context.resources.getDimension(R.dimen.corner_radius_default)

    private val outlineRect = Rect()
    private val roundedOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // An empty rect, such as a zero-sized chosen view, yields an empty outline instead of
            // a rounded one.
            if (outlineRect.isEmpty || enforcedCornerRadius <= 0) {
                outline.setEmpty()
            } else {
                outline.setRoundRect(outlineRect, enforcedCornerRadius)
            }
        }
    }

    /**
     * In this class only the rounded branch of onLayout sets clipToOutline to true.
     */
    val hasEnforcedCornerRadius get() = clipToOutline

    override fun onLongClick(view: View): Boolean {
        if (hasAdapterChild)
            // Undoes the block sent on touch down so ancestors may intercept the gesture again.
            activityLiveData.bus.dispatch(TouchInterception.ALLOW_TOUCH_INTERCEPTION)
        // Returns false when there is no holder or item view.
        return widgetViewHolder?.itemView?.performLongClick() ?: false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP ->
                longPressHelper.cancel()

            MotionEvent.ACTION_MOVE ->
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                    longPressHelper.cancel()
                }
        }
        return true
    }
    //endregion

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Drops any check still pending from an earlier gesture.
            longPressHelper.cancel()
        }

        // Once the helper is blocked, cancel it and take over the gesture
        if (longPressHelper.blocked) {
            longPressHelper.cancel()
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                if (hasAdapterChild) {
                    // Asks ancestors not to intercept while a list inside the widget may be
                    // scrolled.
                    activityLiveData.bus.dispatch(TouchInterception.BLOCK_TOUCH_INTERCEPTION)
                }
                // Start watching for a long press
                longPressHelper.blocked = false
                // One CheckForLongPress instance is created on first use and reused for later
                // gestures.
                if (longPressHelper.pendingCheckForLongPress == null) {
                    longPressHelper.pendingCheckForLongPress = longPressHelper.CheckForLongPress()
                }
                // The check fires after the helper's longPressTimeout unless a later cancel drops
                // it.
                longPressHelper.view.postDelayed(longPressHelper.pendingCheckForLongPress, longPressHelper.longPressTimeout)
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP ->
                longPressHelper.cancel()

            MotionEvent.ACTION_MOVE ->
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                    longPressHelper.cancel()
                }
        }

        // Children keep receiving events unless the helper was blocked.
        return false
    }

    override fun requestChildFocus(child: View?, focused: View?) {

        super.requestChildFocus(child, focused)

        isSelected = false
        // The focused child is made not focusable in touch mode, so a touch doesn't leave it
        // holding focus.
        focused?.isFocusableInTouchMode = false
    }

    override fun updateAppWidget(remoteViews: RemoteViews?) {
        try {
            // Failures are logged, and auto-advance is still re-evaluated because new views may
            // add or remove the advanceable view.
            super.updateAppWidget(remoteViews)
        } catch (t: Throwable) {
            Logger.logError(t)
        }
        updateAutoAdvanceState()
    }

    fun updateAutoAdvanceState() {
        // Tells the advanceable view that the host will drive its steps.
        getAdvanceable()?.fyiWillBeAdvancedByHostKThx()
        val shouldAutoAdvance = getAdvanceable() != null
        val isAutoAdvancing = autoAdvanceWidgetIds.indexOfKey(appWidgetId) >= 0
        // Work happens only when set membership differs from what is wanted; autoAdvancing then
        // needs a visible window, a handler and membership.
        if (shouldAutoAdvance != isAutoAdvancing) {
            if (shouldAutoAdvance) {
                autoAdvanceWidgetIds.put(appWidgetId, true)
            } else {
                autoAdvanceWidgetIds.delete(appWidgetId)
            }
            val handler = handler
            val autoAdvancing = windowVisibility == VISIBLE &&
                    handler != null &&
                    autoAdvanceWidgetIds.indexOfKey(appWidgetId) >= 0
            if (autoAdvancing != this.autoAdvancing) {
                this.autoAdvancing = autoAdvancing
                // The earlier posting is removed before rescheduling so only one runnable stays
                // pending.
                handler?.removeCallbacks(autoAdvanceRunnable)
                scheduleAutoAdvance()
            }
        }
    }


    var widgetViewHolder: WidgetViewHolder? = null
    var widgetItemInfo: WidgetTile? = null

    init {
        // On newer platform levels, widget updates are run through an executor built from the
        // background dispatcher.
        if (SdkLevels.atLeastS) {
            setExecutor(WorkerDispatchers.background.asExecutor())
        }
    }
}
