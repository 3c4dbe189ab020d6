package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * Told when a drawable's animation has ended.
 */
public interface EndCallback {
    /**
     * It receives the drawable, so one callback can serve several animations.
     */
    void onEnd(Drawable drawable);
}
