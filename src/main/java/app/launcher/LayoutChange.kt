package app.launcher

/** The home layout changed: the header height the clock row leaves at the top. */
class LayoutChange(val headerHeight: Int)
