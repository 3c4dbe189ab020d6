package app.launcher

/** Items gathered once each, in the order they were added. */
class ItemSet<T> : LinkedHashSet<T>()
