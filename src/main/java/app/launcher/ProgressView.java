package app.launcher;

import android.view.View;

/**
 * Animated progress of a view: the fraction its drawing reads, and the view to redraw when it
 * changes.
 */
public class ProgressView {
    public float fraction;
    public final View view;

    public ProgressView(View view) {
        this.view = view;
    }
}
