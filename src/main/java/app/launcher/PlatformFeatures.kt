package app.launcher

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

/** Whether the system's dark theme is on now. */
val systemDark: Boolean
    get() = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
        Configuration.UI_MODE_NIGHT_YES

/** Whether the system has a dark theme setting of its own (Android 10+), which night mode may follow. */
val blackDefault: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/** Whether WallpaperManager can tell if setting a wallpaper is allowed (Android 7+). */
val canCheckSetWallpaperAllowed: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

/** Whether wallpaper colour changes come through a colours-changed listener (Android 8.1+) rather than broadcasts. */
val muzeiEnabled: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1

/** Whether the system gives Material You colours (Android 12+). */
val useMaterialYou: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
