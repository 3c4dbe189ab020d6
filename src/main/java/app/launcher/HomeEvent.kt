package app.launcher

/** Events the home screen raises for its views on EventBus2's home bus. */
enum class HomeEvent {
    /**
     * Asks the home views to scroll their list back to the top.
     */
    SMOOTH_SCROLL_TO_TOP
}
