package app.launcher

import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ItemTouchHelper

import dralalio.launcher.R
import dralalio.launcher.dialog.DialogDismissView
import dralalio.launcher.ui.ElasticDragDismissFrameLayout
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.widget.WidgetManager

import com.google.android.material.slider.Slider

import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.launch

/**
 * Controller for the quick-reply panel shown over the home screen. It is anchored to
 * viewModel.anchorPoint, opens with a circular reveal and closes by shrinking back toward the same
 * point. Everything it registers in init is undone in dismiss, so the two must be changed
 * together.
 */
class QuickReplyController(
    controllerContext: ControllerContext,
    viewModel: ItemSelectionViewModel,
    val gestureEvents: GestureEvents,
    val analytics: Analytics,
    val dotsController: NotificationDotsController,
    val draftStore: DraftStore,
    val widgetManager: WidgetManager,
    args: ControllerArgs,
) : BaseController<ItemSelectionViewModel>(controllerContext, viewModel),
    ElasticDragDismissFrameLayout.DragListener,
    View.OnLayoutChangeListener,
    TextWatcher,
    NotificationDotsController.Listener {

    val homeViews = (controllerContext as HomeActivity).hotseat
    val rootView = homeViews.rootView
    val replyContainer = homeViews.replyContainer
    val dragLayout = homeViews.dragLayout
    val recyclerView = homeViews.recyclerView
    val headerText = rootView.findViewById<TextView>(R.id.header_text_view)!!
    val editView = rootView.findViewById<View>(R.id.edit_view)!!
    val clearAllView = rootView.findViewById<View>(R.id.clear_all_view)!!
    val dismissView = rootView.findViewById<DialogDismissView>(R.id.dismiss_view)!!

    init {
        rootView.findViewById<View>(R.id.reply_box)
    }

    val replyGroup = rootView.findViewById<View>(R.id.reply_group)!!
    val sendButton = rootView.findViewById<AppCompatImageView>(R.id.reply_button_send)!!
    @JvmField val replyEditText = homeViews.replyEditText
    /**
     * Read only by updatePosition once the reveal has started: while false, position changes jump
     * straight to the new y; otherwise they animate.
     */
    var animated = false
    /**
     * Set once by updatePosition so the circular reveal runs a single time; later calls only move
     * the container.
     */
    var revealStarted = false
    var resizeSlider: Slider? = null

    /**
     * Opens or closes the reply row whenever the selected item changes; a null item closes it.
     */
    val textObserver: (ItemModel?) -> Unit = { item ->
        showReply(item)
    }

    /**
     * Shows the clear-all control only while the view model reports a selection.
     */
    val visibilityObserver: (Boolean) -> Unit = { visible ->
        clearAllView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    val itemTouchHelper: ItemTouchHelper

    /**
     * Each listener, observer and click handler added here has a matching removal in dismiss;
     * observeForever in particular stays registered until removed there.
     */
    init {
        homeViews.attached = true
        updateMaxHeight(layoutMetrics)
        dragLayout.listeners.add(this)
        replyContainer.addOnLayoutChangeListener(this)
        dotsController.listeners.add(this)

        clearAllView.setOnClickListener {
            viewModel.deleteItems()
        }

        sendButton.setOnClickListener { sendReply(replyEditText.text) }
        dismissView.setOnClickListener { startDismissal() }
        viewModel.selectedItemState.observeForever(textObserver)

        viewModel.hasSelection.observeForever(visibilityObserver)
        // Marks all items read only when the notification store reports itself active.
        if (viewModel.notificationStore.isActive()) {
            viewModel.notificationStore.markAllRead()
        }
        editView.visibility = View.GONE

        // A non-null pending action means the panel was opened to resize a widget, which brings up
        // the resize slider.
        val widget = viewModel.pendingAction
        val isWidgetResize = widget != null
        var layout: ViewGroup? = rootView.findViewById(R.id.action_widget_resize_layout)

        // A layout inflated earlier is reused with its visibility toggled; the stub is inflated
        // only when a resize is needed, and ViewStub.inflate returns the inflated view, which is
        // visible.
        if (layout != null) {
            layout.visibility = if (isWidgetResize) View.VISIBLE else View.GONE
        } else if (isWidgetResize) {
            layout = rootView.findViewById<ViewStub>(R.id.action_widget_resize_stub)!!.inflate() as ViewGroup
        }
        // The layout can only be VISIBLE here when isWidgetResize is true, which is why widget!!
        // below cannot fail.
        if (layout != null && layout.visibility == View.VISIBLE) {
            val slider = layout.findViewById<Slider>(R.id.action_widget_resize_slider)!!
            resizeSlider = slider
            val doneButton = layout.findViewById<View>(R.id.action_widget_resize_done_button)!!
            val placement = widget!!.createPlacement()
            // The slider range comes from the placement bounds and its start value from the
            // spacing; for bounds 2..6 and spacing 4, the slider spans 2 to 6 and starts at 4.
            slider.valueFrom = placement.bounds.first.toFloat()
            slider.valueTo = placement.bounds.last.toFloat()
            slider.value = placement.spacing.toFloat()
            slider.addOnChangeListener { _, value, fromUser ->
                if (!fromUser) return@addOnChangeListener
                // A null result from adjustPlacement leaves the widget, stored width and list
                // untouched.
                val adjusted = widgetManager.adjustPlacement(widget, value.toInt()) ?: return@addOnChangeListener
                val updated = widget.copy(placement = adjusted)
                viewModel.pendingAction = updated
                viewModel.replaceItems { it.id == updated.id }
                widgetManager.saveWidth(updated)
                ItemsAdapter.submit(viewModel.itemsAdapter, viewModel.buildItemModels())
            }
            doneButton.setOnClickListener {
                startDismissal()
            }
        }

        // The root ends INVISIBLE so nothing shows before the reveal in updatePosition; INVISIBLE,
        // unlike GONE, still takes part in layout.
        rootView.visibility = View.VISIBLE
        recyclerView.requestLayout()
        rootView.visibility = View.INVISIBLE

        recyclerView.adapter = viewModel.itemsAdapter
        headerText.text = viewModel.notificationStore.label
        headerText.setOnLongClickListener(ViewLongClickListener(viewModel.notificationStore.item, this))
        itemTouchHelper = ItemTouchHelper(SwipeCallback(viewModel.itemsAdapter, args)).also {
            it.attachToRecyclerView(recyclerView)
        }

        // Returns true, consuming the event, only for an Enter key-down; other editor actions fall
        // through to default handling.
        replyEditText.setOnEditorActionListener { _, _, event ->
            val isEnterDown = event != null &&
                event.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_ENTER
            if (isEnterDown) sendReply(replyEditText.text)
            isEnterDown
        }

        // Records the list's scroll position in the notification store while the flag is on.
        if (Flags.scrollChangeEnabled) {
            recyclerView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                viewModel.notificationStore.scrollOffset = scrollY
            }
        }

        // While a pointer drag is in progress, the list is told not to intercept touches; this is
        // released again on Idle.
        scope.launch {
            gestureEvents.events.collect { gesture ->
                when (gesture) {
                    GestureState.PointerDrag -> {
                        recyclerView.requestDisallowInterceptTouchEvent(true)
                    }
                    GestureState.Idle -> {
                        recyclerView.requestDisallowInterceptTouchEvent(false)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Dismissal starts as soon as the controller reports ready.
     */
    override fun onReady() {
        startDismissal()
    }

    /**
     * Clamps the container so it is centred on the anchor y but stays between the top boundary and
     * the bottom inset. Example: top 100, padding 24, anchor y 600, height 400, screen 2000, inset
     * 100 gives topBoundary 124, bottomBoundary 1500, position 400. With an anchor y of 1850 the
     * position is 1650, which is clamped to 1500.
     */
    fun updatePosition() {
        val metrics = layoutMetrics
        val touchPoint = viewModel.anchorPoint
        val yOffset = touchPoint.y
        val height = replyContainer.height
        val top = metrics.bounds.top
        val rawBottom = metrics.screenHeight - metrics.bottomInset
        val topBoundary = maxOf(
            top,
            min(metrics.bounds.top + metrics.padding, yOffset),
        )
        // When the container is taller than the free space, this falls back to top, so the bottom
        // boundary never rises above it.
        val bottomBoundary = maxOf(rawBottom - height, top)
        val finalPosition = max(yOffset - height / 2, topBoundary).let { pos ->
            if (pos > bottomBoundary) bottomBoundary else pos
        }.toFloat()
        // The first call after the root is attached places the container without animation and
        // starts the reveal.
        if (!revealStarted && rootView.isAttachedToWindow) {
            revealStarted = true
            replyContainer.y = finalPosition

            val location = IntArray(2)
            rootView.getLocationInWindow(location)
            // Converts the anchor from window coordinates to coordinates relative to the root
            // view, which is what createCircularReveal expects.
            val revealX = touchPoint.x - location[0]
            val revealY = touchPoint.y - location[1]
            // These distances are negative when the anchor lies inside the view, which hypot
            // tolerates because it squares them.
            val fromRight = (revealX - rootView.width).toDouble()
            val fromBottom = (revealY - rootView.height).toDouble()
            val fromLeft = revealX.toDouble()
            val fromTop = revealY.toDouble()
            // The reveal must reach the farthest corner of the root view.
            val radius = max(
                max(
                    max(
                        hypot(fromLeft, fromTop),
                        hypot(fromRight, fromTop)
                    ),
                    hypot(fromLeft, fromBottom)
                ),
                hypot(fromRight, fromBottom)
            )
            val circularReveal = ViewAnimationUtils.createCircularReveal(
                rootView,
                revealX,
                revealY,
                0f,
                radius.toFloat()
            )
            circularReveal.duration = 300
            circularReveal.addListener(RevealAnimatorListener(this))
            // The reveal is posted to the root view's queue rather than run inline.
            rootView.post(ApplyEndAction(circularReveal, 5))
        } else if (replyContainer.y != finalPosition) {
            if (!animated) {
                replyContainer.y = finalPosition
            } else {
                replyContainer.animate()
                    .setInterpolator(MotionInterpolators.decelerate)
                    .y(finalPosition)
                    .withEndAction(ApplyEndAction(this, 4))
            }
        }
    }

    /**
     * Closing the reply row first stores any unsent text as a draft. The container then shrinks to
     * 20% and fades toward the anchor, so the pivot is the anchor expressed relative to the
     * container's screen position.
     */
    override fun dismiss() {
        if (viewModel.selectedItemState.value != null) {
            showReply(null)
        }
        val anchor = viewModel.anchorPoint
        val location = IntArray(2)
        replyContainer.getLocationOnScreen(location)
        val x = anchor.x - location[0]
        val y = anchor.y - location[1]
        replyContainer.pivotX = x.toFloat()
        replyContainer.pivotY = y.toFloat()
        replyContainer.animate()
            .scaleX(0.2f)
            .scaleY(0.2f)
            .alpha(0f)
            .setDuration(250)
            .setInterpolator(MotionInterpolators.accelerate)
            .withEndAction(DismissEndAction(this, 6))
            .start()

        // Undoes the registrations made in init so the view model and shared views keep no
        // references to this controller.
        editView.setOnClickListener(null)
        clearAllView.setOnClickListener(null)
        sendButton.setOnClickListener(null)
        dismissView.setOnClickListener(null)
        headerText.setOnLongClickListener(null)
        replyContainer.removeOnLayoutChangeListener(this)
        dragLayout.listeners.remove(this)
        replyEditText.setOnEditorActionListener(null)
        itemTouchHelper.attachToRecyclerView(null)
        viewModel.hasSelection.removeObserver(visibilityObserver)
        viewModel.selectedItemState.removeObserver(textObserver)
        dotsController.listeners.remove(this)
        if (Flags.scrollChangeEnabled) {
            recyclerView.setOnScrollChangeListener(null)
        }
        resizeSlider?.clearOnChangeListeners()
        super.dismiss()
    }

    override fun onDrag(xDelta: Float, yDelta: Float, xVelocity: Float, yVelocity: Float) {}

    override fun onLayoutMetricsChanged(metrics: LayoutMetrics) {
        updatePosition()
    }

    /**
     * Removing the selected item makes the view model pick its selection again. The list is
     * resubmitted only when the removed key still appears among the view model's items.
     */
    override fun onItemRemoved(key: SessionKey, userInitiated: Boolean) {
        val removedSelected = key == viewModel.selectedItem.sessionKey
        if (removedSelected) {
            viewModel.refresh(newSelection = false)
            viewModel.markItemsSelected()
        }
        if (viewModel.items.any { it.sessionKey == key }) {
            ItemsAdapter.submit(viewModel.itemsAdapter, viewModel.buildItemModels())
        }
    }

    /**
     * Empty or null text returns without touching the field or the draft. The text is stored under
     * the reply action's result key and attached to an intent through RemoteInput, and the item's
     * PendingIntent is then sent with that intent. With no selected item, nothing is sent, but the
     * field and draft are still cleared.
     */
    fun sendReply(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        viewModel.selectedItemState.value?.also { reply ->
            val intent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle().apply {
                putString(reply.replyAction.resultKey, text.toString())
            }
            RemoteInput.addResultsToIntent(reply.action.remoteInputs, intent, bundle)
            // A cancelled PendingIntent shows a toast and keeps the text and draft; nothing is
            // logged.
            try {
                reply.pendingIntent.send(context, 0, intent)
            } catch (e: PendingIntent.CanceledException) {
                Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
                return
            }
            analytics.log("quick_reply_sent")
        }
        replyEditText.setText("")
        draftStore.draft = null
    }

    /**
     * Fits the container to the space between the bounds top and the bottom inset, kept between 80
     * and 500 dp. At density 2 with screen 2000, inset 100 and top 100, the available 1800 px is
     * cut to 1000.
     */
    override fun updateMaxHeight(metrics: LayoutMetrics) {
        val availableHeight =
            metrics.screenHeight - (metrics.bottomInset + metrics.bounds.top)
        val density = metrics.density
        val minHeight = (80 * density).toInt()
        val maxHeight = (500 * density).toInt()
        replyContainer.maxHeight = availableHeight.coerceIn(minHeight, maxHeight)
    }

    /**
     * The send icon's tint is resolved from a theme attribute: the primary colour when enabled,
     * the secondary colour otherwise.
     */
    fun setSendEnabled(enabled: Boolean) {
        val colorState = ColorStateList.valueOf(
            LauncherUtils.resolveAttributeData(
                replyEditText.context,
                if (enabled) R.attr.onBackgroundColor else R.attr.onBackgroundSecondaryColor, null, false, 6
            )
        )
        TintUtils.setImageTint(sendButton, colorState)
        sendButton.isEnabled = enabled
    }

    /**
     * Any layout change of the reply container, such as a new height, re-runs the clamping in
     * updatePosition.
     */
    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        updatePosition()
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * Keeps the send button enabled exactly while the field holds text.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        setSendEnabled(!text.isNullOrEmpty())
    }
    override fun afterTextChanged(text: Editable?) {}

    /**
     * Returns early when the row is already in the requested state, so the text watcher is added
     * and removed once per open and close. On close, the field is cleared before the watcher is
     * removed, so the last onTextChanged sees empty text.
     */
    fun showReply(item: ItemModel?) {
        val isOpen = replyGroup.visibility == View.VISIBLE
        if (isOpen == (item != null)) return
        replyGroup.visibility = if (item != null) View.VISIBLE else View.GONE
        if (item == null) {
            host.inputMethodManager.hideSoftInputFromWindow(replyEditText.windowToken, 0)
            val text = LauncherUtils.getTextString(replyEditText)
            // Keep unsent text as a draft for the current group.
            if (!text.isNullOrEmpty()) {
                draftStore.draft = DraftStore.Draft(
                    viewModel.notificationStore.key,
                    System.currentTimeMillis(),
                    text,
                )
            }
            replyEditText.setText("")
            replyEditText.removeTextChangedListener(this)
            return
        }
        val action = item.action
        // The draft is loaded before the watcher is attached, so the send button's state is set
        // explicitly here rather than by onTextChanged.
        val draftText: CharSequence = draftStore.draft?.text ?: ""
        replyEditText.setText(draftText)
        replyEditText.hint = action.title
        setSendEnabled(draftText.isNotEmpty())
        // Focus and the soft keyboard are requested only when the view model reports an active
        // selection; the cursor is then moved to the end of any restored draft.
        if (viewModel.hasActiveSelection()) {
            replyEditText.onFocusChangeListener = FocusListener
            replyEditText.visibility = View.VISIBLE
            replyEditText.requestFocus()
            host.inputMethodManager.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT)
            replyEditText.setSelection(replyEditText.text.length)
        }
        replyEditText.addTextChangedListener(this)
    }

    override fun onSelectionChanged(selection: SessionTracker.Selection?) {}
}
