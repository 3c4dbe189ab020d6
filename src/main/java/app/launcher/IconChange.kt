package app.launcher

/** The items whose icons changed (icon pack or shape). */
class IconChange(val items: Collection<BaseShortcutItem>)
