package app.launcher

import android.graphics.drawable.Drawable

/** A section of an app list as its index shows it: a small marker icon, a title and the icon of its header. */
class SectionItem(val marker: Drawable?, val title: String, val icon: Drawable? = null)
