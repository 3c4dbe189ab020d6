package app.launcher;

/** What a gesture on the home list asks of the status bar. */
public enum StatusBarEvent {
    /**
     * Peek shows the status bar; HIDE_STATUS_BAR takes it away again.
     */
    PEEK_STATUS_BAR,
    HIDE_STATUS_BAR
}
