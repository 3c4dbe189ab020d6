package app.launcher;

import android.os.Build;

/** Which PendingIntent flags the device's Android version knows. */
public final class PendingIntentFlags {
    // PendingIntent.FLAG_IMMUTABLE came with API 23.
    public static final boolean immutableSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Not instantiable; only the static flag is used.
     */
    private PendingIntentFlags() {
    }
}
