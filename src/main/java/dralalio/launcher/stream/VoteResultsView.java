/*
 * Draws one rectangle in the theme's primaryColor, or grey when the theme has none, whose width is
 * the view's width times the clamped progress. In right-to-left layouts the fill grows from the
 * right edge instead of the left. onDraw reads progress on every draw, so a new value shows on the
 * next redraw.
 */
package dralalio.launcher.stream;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import dralalio.launcher.R;

/** Bar showing the share of votes for one answer; drawState.progress (0..1) is the filled part. */
public class VoteResultsView extends View {
    public final DrawState drawState = new DrawState();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoteResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.primaryColor});
        paint.setColor(a.getColor(0, 0xff808080));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Out-of-range progress is clamped: 1.4 draws a full bar and -0.2 draws nothing.
        float progress = Math.max(0f, Math.min(1f, drawState.progress));
        float width = getWidth() * progress;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - width, 0f, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0f, 0f, width, getHeight(), paint);
        }
    }

    public static final class DrawState {
        public float progress;
    }
}
