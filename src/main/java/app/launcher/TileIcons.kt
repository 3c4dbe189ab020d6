/*
 * Drawable helpers for icons. TintedIconDrawable fills its bounds with a background colour and
 * draws an icon tinted in one colour, inset on each side. IconShape wraps any drawable so that it
 * draws clipped to a path defined on a 100 x 100 square, scaled to the bounds. currentShape builds
 * an IconShape from the path AdaptiveIconSettings gives.
 */
package app.launcher

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

/** An icon drawn in foregroundColor, centred at half size on a square of backgroundColor. */
class TintedIconDrawable(
    context: Context,
    private val icon: Drawable?,
    backgroundColor: Int,
    foregroundColor: Int,
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }

    init {
        // mutate keeps the tint from reaching other drawables that share this icon's state; SRC_IN
        // keeps the icon's alpha but paints it in foregroundColor.
        icon?.mutate()?.colorFilter = PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
        icon?.let {
            // Each side is inset by a quarter of the width. For example, bounds 96 px wide give an
            // inset of 24, which leaves a 48 px icon.
            val inset = bounds.width() / 4
            it.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
            it.draw(canvas)
        }
    }

    /**
     * Alpha is applied to the background paint only, not to the icon.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** The icon shape chosen in the settings, as a path on a 100 x 100 square (null: a plain square). */
class IconShape(private val path: Path?) {
    /** The drawable clipped to the shape; the container does not change the shape. */
    fun toTileIcon(drawable: Drawable, container: Int): Drawable = object : Drawable() {
        override fun draw(canvas: Canvas) {
            // The wrapped drawable takes the wrapper's bounds on each draw.
            drawable.bounds = bounds
            val save = canvas.save()
            // With a null path nothing is clipped, so the drawable shows as a plain square.
            path?.let {
                val scaled = Path(it)
                // The path is scaled first, then shifted. For example, bounds (10,20)-(210,220)
                // give a scale of 2, so the corner (100,100) maps to (200,200) and then to
                // (210,220).
                scaled.transform(Matrix().apply {
                    setScale(bounds.width() / 100f, bounds.height() / 100f)
                    postTranslate(bounds.left.toFloat(), bounds.top.toFloat())
                })
                canvas.clipPath(scaled)
            }
            drawable.draw(canvas)
            // This restores the canvas to its saved state, which removes the clip so later drawing
            // is not cut to the shape.
            canvas.restoreToCount(save)
        }

        override fun setAlpha(alpha: Int) {
            drawable.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            drawable.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

/** The current icon shape. */
fun AdaptiveIconSettings.currentShape(): IconShape = IconShape(AdaptiveIconSettings.getShapePath())
