package app.launcher

import android.os.Build

/** Whether the app runs under a test runner rather than on a device. */
object AppFlags {
    /**
     * Robolectric reports this fingerprint; checked once when the class loads.
     */
    @JvmField val isTestMode = Build.FINGERPRINT == "robolectric"
}
