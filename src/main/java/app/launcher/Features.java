package app.launcher;

import android.os.Build;

/** Platform features the launcher switches on by SDK level. */
public final class Features {
    public static final boolean livePreviewSupported = Build.VERSION.SDK_INT >= 31;

    private Features() {
    }
}
