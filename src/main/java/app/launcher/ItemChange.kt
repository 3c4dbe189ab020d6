package app.launcher

/** A change to the items of one home page: page 0 is the home page, kind what changed (1 apps, 4 and 6 usage, 5 widget slot, 10 floating button), items those concerned. */
class ItemChange(val page: Int, val kind: Int, val items: Collection<BaseShortcutItem>)
