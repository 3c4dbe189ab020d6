package app.launcher;

import android.os.Build;

/** Which work-profile quiet mode calls the platform has. */
public final class QuietModeFlags {
    /**
     * The flags are fixed when the class loads, from the running SDK level: 28 and up for quiet
     * mode, 24 and up for the state check.
     */
    public static final boolean supportsQuietMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean checkQuietModeState = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    private QuietModeFlags() {
    }
}
