package app.launcher

/** The key of a cached feed page: its id and its section kind. */
data class PageKey(val id: Int, val kind: Int)
