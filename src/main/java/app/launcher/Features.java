package app.launcher;

import android.os.Build;

/** Platform features the launcher switches on by SDK level. */
public final class Features {
    /** Widget providers can give a live preview layout and target cell sizes (Android 12). */
    public static final boolean livePreviewSupported = Build.VERSION.SDK_INT >= 31;

    private Features() {
    }
}
