package dralalio.launcher.scrollbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ProgressView;
import dralalio.launcher.ui.RubberBandLayout;

/** Rubber-band frame around the home list that owns the list's scrollbar state. */
public class ScrollbarView extends RubberBandLayout {
    public ProgressView scrollbar;
    public boolean scrollbarEnabled = true;

    // The list fades out over these heights at the top and bottom edges (under the scrims).
    public int topPadding;
    public int bottomPadding;
    public boolean hasTopPadding;
    public boolean hasBottomPadding;
    // Bit 1: the top fade changed, bit 2: the bottom fade changed; cleared once drawn.
    public int dirtyFlags;
    private final Paint fadePaint = new Paint();

    // Where the list starts when the activity starts: it slides from pullOffset back into place.
    public float pullOffset;
    public final OffsetAnimator offsetAnimator = new OffsetAnimator();

    public ScrollbarView(Context context) {
        super(context);
    }

    public ScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollbar(ProgressView scrollbar) {
        this.scrollbar = scrollbar;
        // setScrollbarEnabled may have run before a handle was set and only stored the flag. This
        // applies that flag to the new handle.
        setScrollbarEnabled(scrollbarEnabled);
    }

    /** Shows or hides the scrollbar handle. */
    public void setScrollbarEnabled(boolean enabled) {
        scrollbarEnabled = enabled;
        if (scrollbar != null) {
            // INVISIBLE rather than GONE, so the handle keeps its place in the layout.
            scrollbar.view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Cleared on every draw, since the fades below are rebuilt each time from the current
        // paddings.
        dirtyFlags = 0;
        // With no fade at either edge, the children are drawn directly and the offscreen layer is
        // skipped.
        if (!hasTopPadding && !hasBottomPadding) {
            super.dispatchDraw(canvas);
            return;
        }
        // DST_OUT must erase only the children's pixels. Drawn straight onto the window, it would
        // also erase whatever lies beneath this view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (hasTopPadding) {
            // Full black at the edge erases the children completely there. This fades to
            // transparent at topPadding, where they show in full.
            fadePaint.setShader(new LinearGradient(0, 0, 0, topPadding, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), topPadding, fadePaint);
        }
        if (hasBottomPadding) {
            int top = getHeight() - bottomPadding;
            fadePaint.setShader(new LinearGradient(0, top, 0, getHeight(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, getWidth(), getHeight(), fadePaint);
        }
        canvas.restoreToCount(count);
    }

    /** Slides the children from pullOffset back to their place: their offset is pullOffset minus the animated value. */
    public final class OffsetAnimator {
        public float startValue;
        public float endValue;
        // Set while an animation is wanted; cleared when it ends.
        public boolean running;
        private ValueAnimator animator;

        public void restart() {
            if (animator != null) animator.cancel();
            if (!running) return;
            animator = ValueAnimator.ofFloat(startValue, endValue);
            // The children's offset is pullOffset minus the animated value. For example, with
            // pullOffset 120, startValue 0 and endValue 120, the offset runs from 120 to 0.
            animator.addUpdateListener(a -> setOffset(pullOffset - (float) a.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This also runs when the animation is cancelled, since ValueAnimator calls
                    // onAnimationEnd after onAnimationCancel.
                    running = false;
                }
            });
            animator.start();
        }
    }

    /** Edge effects of the list: the rubber band stretches the list at its edges, so no glow is drawn. */
    public class ScrollbarEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
        @Override
        protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
            return new EdgeEffect(view.getContext()) {
                @Override
                public boolean draw(Canvas canvas) {
                    // Returning false draws nothing and asks for no further frames. Pulls and
                    // releases are still handled by EdgeEffect itself.
                    return false;
                }
            };
        }
    }
}
