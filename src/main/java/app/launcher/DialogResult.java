package app.launcher;

/** How a result dialog was closed: by its positive or negative button, or by neither (cancelled). */
public enum DialogResult {
    POSITIVE,
    NEGATIVE,
    /**
     * NEUTRAL stands for a cancel, not for a third button.
     */
    NEUTRAL
}
