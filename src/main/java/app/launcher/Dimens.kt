package app.launcher

import android.content.Context

/** A dimension resource in whole pixels, truncated (Kotlin form of LauncherUtils.getPixelOffset). */
fun Context.getPixelOffset(resId: Int): Int = LauncherUtils.getPixelOffset(this, resId)
