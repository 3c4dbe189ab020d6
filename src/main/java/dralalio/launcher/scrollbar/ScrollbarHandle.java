/*
 * Draws a pill-shaped scrollbar thumb that follows a ProgressView, and turns touches into scroll
 * positions. thumbHeight sizes the thumb, onDraw places it by progress.fraction, and onTouchEvent
 * maps the finger's y back to a fraction for progress.scrollTo. Both do nothing until progress is
 * set and can scroll.
 */
package dralalio.launcher.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.launcher.ProgressView;

/** Scrollbar thumb beside the home list: drawn at the list's scroll fraction and dragged to scroll it. */
public class ScrollbarHandle extends View {
    public ProgressView progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float minThumbHeight;

    public ScrollbarHandle(Context context) {
        this(context, null);
    }

    public ScrollbarHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        paint.setColor(value.data);
        // 48 dp in pixels, e.g. 96 px at density 2.
        minThumbHeight = 48 * getResources().getDisplayMetrics().density;
    }

    public float thumbHeight() {
        // View height times the visible share, never below the minimum: 20% of a 1000 px view
        // gives 200 px.
        return Math.max(getHeight() * progress.visibleRatio(), minThumbHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress == null || !progress.canScroll()) {
            return;
        }
        float thumb = thumbHeight();
        // The thumb travels over height minus thumb: fraction 0.5 puts a 200 px thumb at 400 px in
        // a 1000 px view.
        float top = (getHeight() - thumb) * progress.fraction;
        float width = getWidth() / 3f;
        float left = (getWidth() - width) / 2f;
        canvas.drawRoundRect(left, top, left + width, top + thumb, width / 2f, width / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (progress == null || !progress.canScroll()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float thumb = thumbHeight();
                // At least 1, so a thumb filling the view does not divide by zero.
                float track = Math.max(getHeight() - thumb, 1f);
                // Centres the thumb on the finger: y 500, thumb 200, track 800 gives 0.5.
                float f = (event.getY() - thumb / 2f) / track;
                progress.scrollTo(Math.max(0f, Math.min(1f, f)));
                return true;
            default:
                // ACTION_UP is consumed; other actions are not.
                return event.getActionMasked() == MotionEvent.ACTION_UP;
        }
    }
}
