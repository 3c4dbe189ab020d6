package app.launcher;

import android.view.View;

/** View changes that the public View API does not offer, done through hidden members. */
public interface ViewHelper {
    void setViewVisibilityFlags(View view, int visibility);

    /**
     * Arguments follow View's left, top, right, bottom order.
     */
    void invokeSetFrame(View view, int left, int top, int right, int bottom);
}
