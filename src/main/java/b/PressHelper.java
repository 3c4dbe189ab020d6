package b;

import android.view.View;
import android.view.ViewConfiguration;

/** Watches a pressed view for a long press and hands it to the listener once the timeout passes. */
public class PressHelper {
    public final View view;
    public final View.OnLongClickListener listener;
    /**
     * Read once per helper from the system setting.
     */
    public final long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    public boolean blocked;
    public CheckForLongPress pendingCheckForLongPress;

    public PressHelper(View view, View.OnLongClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /** Drops the pending long-press check and clears the blocked state. */
    public void cancel() {
        blocked = false;
        if (pendingCheckForLongPress != null) {
            view.removeCallbacks(pendingCheckForLongPress);
            pendingCheckForLongPress = null;
        }
    }

    public class CheckForLongPress implements Runnable {
        @Override
        public void run() {
            // A check that fires after the view left its window, lost focus or already took a long
            // press does nothing.
            if (view.getParent() != null && view.hasWindowFocus() && !blocked) {
                if (listener.onLongClick(view)) {
                    view.setPressed(false);
                    // Stays blocked until cancel, so a handled long press is delivered once per
                    // press.
                    blocked = true;
                }
            }
        }
    }
}
