package app.launcher

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import b.ShortcutItem

/** The shortcut's own icon as a drawable, or fallback when it has none. */
class ShortcutIcon(item: ShortcutItem, fallback: Drawable?) : DrawableWrapper(item.loadIcon(item.context) ?: fallback)
