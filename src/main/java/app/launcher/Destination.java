package app.launcher;

import android.content.Context;

/** A screen an onboarding prompt leads to. */
public interface Destination {
    /**
     * Called with the context to start the screen from.
     */
    void open(Context context);
}
