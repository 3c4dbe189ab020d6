package app.launcher

import android.os.Build

/** Platform features the popups use when the device has them. */
object Flags {
    // View.setOnScrollChangeListener exists from API 23.
    @JvmField val scrollChangeEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
