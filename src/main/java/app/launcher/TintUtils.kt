package app.launcher

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Tints image views on every API level. */
object TintUtils {
    @JvmStatic
    fun setImageTint(view: ImageView, tint: ColorStateList?) {
        // The compat call covers levels where ImageView has no tint list of its own; null clears
        // the tint.
        ImageViewCompat.setImageTintList(view, tint)
    }
}
