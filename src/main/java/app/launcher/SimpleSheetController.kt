/*
 * Builds the whole view tree in the constructor and shows the dialog there, so constructing the
 * controller opens the sheet. Button taps, cancels and onReady all go through close, which the
 * closed flag lets act a single time. Close reports the result, may change viewModel.prevSheet so
 * that sheets below are skipped, and then starts dismissal. The image loader and the button
 * actions run as coroutines on scope, so a suspending loader or action finishes before its effect
 * is applied.
 */
package app.launcher

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.color.MaterialColors
import dralalio.launcher.R
import dralalio.launcher.ui.ButtonDefaultBackground
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch

/**
 * Controller of a SimpleSheetModel: shows the parts its builder produced in a bottom sheet (image,
 * title, message, content view, buttons). A button runs its action, then closes the sheet with its
 * result; back, a tap outside or a cleared sheet close it as NEUTRAL. Closing runs onDialogClosed once.
 */
open class SimpleSheetController(
    owner: ControllerContext,
    viewModel: SimpleSheetModel,
    @JvmField val model: SimpleSheetModel.BuilderResult,
) : BaseController<SimpleSheetModel>(owner, viewModel) {
    /**
     * Created along with the controller and shown at the end of init; release dismisses it.
     */
    private val dialog = BottomSheetDialog(context)
    /**
     * Guards close, so onDialogClosed and the back-stack change happen once even when a tap, a
     * cancel and onReady all arrive.
     */
    private var closed = false

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val inflater = LayoutInflater.from(context)
        // 24dp in pixels, the unit for every spacing below. For example, at density 2.0 it is 48
        // px: a 96 px icon, 16 px under the title and 24 px under the list.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        model.loadSmallImage?.let { load ->
            val icon = ImageView(context)
            list.addView(icon, LinearLayout.LayoutParams(2 * padding, 2 * padding).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = padding
            })
            scope.launch {
                // Hands the continuation to the suspending loader. The result is either returned
                // at once or delivered when the loader resumes, and the icon is filled in after
                // that.
                val drawable = suspendCoroutineUninterceptedOrReturn<Any?> { load.invoke(this@SimpleSheetController, context, it) }
                icon.setImageDrawable(drawable as Drawable?)
                // Tints the icon only on request, using the theme's primary text colour read from
                // the icon's own context.
                if (model.tintSmallImage) icon.imageTintList = ColorStateList.valueOf(MaterialColors.getColor(icon, android.R.attr.textColorPrimary))
            }
        }
        model.largeImage?.let { image -> list.addView(ImageView(context).apply { setImageDrawable(image); adjustViewBounds = true }) }
        val title = TextView(context)
        TextViewCompat.setTextAppearance(title, R.style.TextAppearance_MaterialComponents_Headline6)
        title.setPadding(padding, padding, padding, padding / 3)
        // With the badge, the title and the Pro title are joined through the concatenation_dot
        // string.
        title.text = if (model.showProBadge) context.getString(R.string.concatenation_dot, model.title, context.getText(R.string.purchase_pro_title)) else model.title
        list.addView(title)
        model.message?.let { message -> list.addView(text(inflater, list, message, model.allowLinksInMessage)) }
        // A layout id of 0 means there is no custom content.
        if (model.contentViewLayoutRes != 0) {
            // Inflated against list without attaching, so it gets the list's layout params; it is
            // then added explicitly.
            val content = inflater.inflate(model.contentViewLayoutRes, list, false)
            list.addView(content)
            // Runs after the view is in the tree, so the callback sees it in place.
            model.onContentViewInitialized?.invoke(this, content)
        }
        model.positiveButtonText?.let { text ->
            val label = ButtonDefaultBackground.Companion.buildLabel(text, model.positiveButtonSecondaryText)
            list.addView(button(inflater, list, R.layout.dialog_sheet_button_positive, label, model.onPositiveButtonPressed, DialogResult.POSITIVE))
        }
        // The tertiary text goes just under the positive button, always without links.
        model.positiveButtonTertiaryText?.let { text -> list.addView(text(inflater, list, text, false)) }
        model.negativeButtonText?.let { text ->
            list.addView(button(inflater, list, R.layout.dialog_sheet_button_negative, text, model.onNegativeButtonPressed, DialogResult.NEGATIVE))
        }
        list.setPadding(0, 0, 0, padding / 2)
        // The ScrollView lets content taller than the sheet scroll.
        dialog.setContentView(ScrollView(context).apply { addView(list) })
        if (model.fullyExpandOnOpen) dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Back and a tap outside cancel the dialog, which closes it as NEUTRAL.
        dialog.setOnCancelListener { close(DialogResult.NEUTRAL) }
        dialog.show()
    }

    /**
     * Enabling LinkMovementMethod is what makes the text's clickable spans respond to taps.
     */
    private fun text(inflater: LayoutInflater, list: LinearLayout, text: CharSequence, links: Boolean): View =
        (inflater.inflate(R.layout.dialog_sheet_message, list, false) as TextView).apply {
            this.text = text
            if (links) movementMethod = LinkMovementMethod.getInstance()
        }

    private fun button(
        inflater: LayoutInflater,
        list: LinearLayout,
        layoutRes: Int,
        text: CharSequence,
        action: Function3<SimpleSheetController, View, kotlin.coroutines.Continuation<in Unit>, Any>?,
        result: DialogResult,
    ): View = (inflater.inflate(layoutRes, list, false) as TextView).apply {
        this.text = text
        setOnClickListener { view ->
            scope.launch {
                // Awaits the action, even a suspending one, before closing. A null action makes
                // the button close only.
                if (action != null) suspendCoroutineUninterceptedOrReturn<Any?> { action.invoke(this@SimpleSheetController, view, it) }
                close(result)
            }
        }
    }

    /** Closes the sheet once: onDialogClosed gets the result, then the dialog manager drops the sheet (the one below comes back). */
    fun close(result: DialogResult) {
        if (closed) return
        closed = true
        // The callback runs before any back-stack change.
        model.onDialogClosed?.invoke(this, result)
        // Unlinks the sheet below, so none comes back after this one.
        if (result == DialogResult.POSITIVE && model.positiveButtonClearsPreviousDialog) viewModel.prevSheet = null
        if (result == DialogResult.POSITIVE && model.positiveButtonClearsDialogGroupFromBackstack) {
            // The sheets below that belong to this sheet's group go with it.
            var below = viewModel.prevSheet
            // Example: the chain this(g) -> B(g) -> A(g) -> C(h) moves below from B to A to C, so
            // C comes back. With no group tag the loop stops at once.
            while (below != null && viewModel.backStackGroupTag != null && below.backStackGroupTag == viewModel.backStackGroupTag) below = below.prevSheet
            viewModel.prevSheet = below
        }
        startDismissal()
    }

    /** The sheet was cleared or the host asks it to finish. */
    override fun onReady() {
        // Does nothing if the sheet has already closed.
        close(DialogResult.NEUTRAL)
    }

    override fun release() {
        // Cleared first, so a cancel can no longer reach close once the dialog goes away.
        dialog.setOnCancelListener(null)
        dialog.dismiss()
        super.release()
    }
}
