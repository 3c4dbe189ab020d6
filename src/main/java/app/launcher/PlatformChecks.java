package app.launcher;

import android.os.Build;

/** Platform facts that decide which onboarding prompts apply; gesture navigation came with Android 10. */
public final class PlatformChecks {
    /**
     * True from Android 10 (API 29), where gesture navigation exists.
     */
    public static final boolean featureSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    private PlatformChecks() {
    }
}
