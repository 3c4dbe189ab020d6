package app.launcher;

/**
 * Where icons are taken from.
 */
public enum IconSource {
    DEFAULT
}
