package app.launcher

import android.content.Context

/** What the item-details sheet is built with: the app context. */
class Settings(@JvmField val context: Context)
