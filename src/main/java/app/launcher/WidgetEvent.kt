package app.launcher

/** What happened to the home page's widget. */
enum class WidgetEvent {
    ADDED,
    /**
     * Sent once a stored tile has replaced the favourites slot's widget.
     */
    UPDATED,
    REMOVED
}
