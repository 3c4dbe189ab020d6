/*
 * An invisible view that treats a touch as a click only when it ends without moving farther than
 * the system touch slop on either axis.
 */
package dralalio.launcher.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * [View] that reports a tap as a click, ignoring touches that move beyond the touch slop.
 */
public final class DialogDismissView extends View {

	public float downX;
	public float downY;
	public boolean tapPending;

	public final float touchSlop;

	public DialogDismissView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Nothing is drawn, so the framework can skip onDraw.
		setWillNotDraw(true);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				tapPending = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// With a slop of 8 px, a press at (100,100) that moves to (109,100) gives a
				// distance of 9, which is greater than 8, so the tap is cancelled.
				if (Math.abs(event.getX() - downX) > touchSlop
						|| Math.abs(event.getY() - downY) > touchSlop) {
					tapPending = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (tapPending) {
					performClick();
				}
				break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view after DOWN.
		return true;
	}
}
