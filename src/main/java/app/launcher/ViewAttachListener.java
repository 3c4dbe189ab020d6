package app.launcher;

import android.view.View;

/**
 * Listener for attach states change.
 */
public interface ViewAttachListener {

    /**
     * Called when the view is attached to a window.
     */
    public void onViewAttachedToWindow(View v);

    /**
     * Called when the view is detached from a window.
     */
    public void onViewDetachedFromWindow(View v);
}
