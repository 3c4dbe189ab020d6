package app.launcher;

/**
 * A listener PreferenceCache keeps, weakly, for one preference key.
 */
public interface PreferenceListener {
}
