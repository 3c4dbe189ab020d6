package app.launcher;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import dralalio.launcher.ui.RubberBandLayout;

/**
 * Releases the home list's rubber-band stretch when the finger lifts, and ticks once when a stretch starts; the stretch's
 * status bar gestures (peek, fling to the shade, fling home) are the StatusBarSwipeListener's, which it hands every event on to.
 */
public class StretchScrollHandler implements View.OnTouchListener, RubberBandScrollHelper.OverscrollListener {
    public final Context context;
    public final RubberBandLayout rubberBand;
    public final StatusBarSwipeListener statusBarGestures;
    public boolean stretching;

    public StretchScrollHandler(Context context, RubberBandLayout rubberBand) {
        this.context = context;
        this.rubberBand = rubberBand;
        this.statusBarGestures = new StatusBarSwipeListener(context, rubberBand);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches the status bar gestures first, before the release check below.
        statusBarGestures.onTouch(v, event);
        int action = event.getActionMasked();
        // Lifting or cancelling with the band still stretched animates it back to rest.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && rubberBand.getOverscroll() != 0f) {
            rubberBand.animateOverscroll(0f);
        }
        // The list still handles the event itself.
        return false;
    }

    @Override
    public void onOverscrollChanged(boolean start) {
        statusBarGestures.onOverscrollChanged(start);
        // Ticks once per stretch: the flag stays set until onOverscrollReleased clears it.
        if (!stretching) {
            stretching = true;
            rubberBand.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
    }

    @Override
    public void onOverscrollReleased() {
        // Clears the flag so the next stretch ticks again.
        stretching = false;
    }
}
