package app.launcher

import android.os.Build

/** Android versions the running system reaches. */
object Versions {
    /**
     * Read once, when the object is first used.
     */
    val atLeastPie = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
