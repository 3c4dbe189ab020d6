package app.launcher

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.WindowManager

/** A dimension resource in pixels. */
fun Context.dimension(resId: Int): Float = resources.getDimension(resId)

/**
 * Same value as dimension: the unrounded float.
 */
fun Context.dimensionFloat(resId: Int): Float = resources.getDimension(resId)

/**
 * Offset truncates. Size rounds and gives at least 1 px for a non-zero value.
 */
fun Context.dimensionPixelOffset(resId: Int): Int = resources.getDimensionPixelOffset(resId)

fun Context.dimensionPixelSize(resId: Int): Int = resources.getDimensionPixelSize(resId)

/** A boolean attribute of the context's theme; false when the theme lacks it. */
fun Context.resolveBooleanAttr(attr: Int): Boolean {
    val value = TypedValue()
    // Passing true resolves references; any non-zero data counts as true.
    return theme.resolveAttribute(attr, value, true) && value.data != 0
}

/** The window's soft-input mode: its current keyboard state, with no resize or pan (the activity pads itself from the IME insets). */
fun Activity.windowState(): Int =
    (window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) or
        /**
         * Only the state bits are kept and the adjust bits are replaced. For example,
         * STATE_VISIBLE | ADJUST_RESIZE (0x14) becomes 0x04 | 0x30 = 0x34.
         */
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
