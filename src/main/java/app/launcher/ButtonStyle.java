package app.launcher;

/** The buttons of an informational sheet. */
public enum ButtonStyle {
    /** One button that closes the sheet. */
    DEFAULT
}
