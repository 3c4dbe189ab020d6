package app.launcher

import android.content.Context

/** The format string formatRes filled with the strings partsRes, in order. */
fun Context.buildText(formatRes: Int, vararg partsRes: Int): CharSequence =
    getString(formatRes, *Array<Any>(partsRes.size) { getString(partsRes[it]) })
