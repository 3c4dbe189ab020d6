package app.launcher;

import android.os.Build;

/** How media cards get their artwork: a player notification's large icon is read from API 23 on. */
public final class MediaSettings {
    /**
     * Fixed when the class loads; API 23 is VERSION_CODES.M.
     */
    public static final boolean largeIconArtwork = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Holds only a constant, so it is never instantiated.
     */
    private MediaSettings() {
    }
}
