package b;

import android.os.Build;

/** Platform levels the code branches on. */
public final class SdkLevels {
    /**
     * API 31 is Android 12. The value is read once, when the class loads.
     */
    public static final boolean atLeastS = Build.VERSION.SDK_INT >= 31;

    private SdkLevels() {
    }
}
