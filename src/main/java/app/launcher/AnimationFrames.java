package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * The two faces of a flip animation: front is shown mirrored halfway through, back at the end.
 */
public final class AnimationFrames {
    /**
     * Both are null until assigned.
     */
    public Drawable front;
    public Drawable back;
}
