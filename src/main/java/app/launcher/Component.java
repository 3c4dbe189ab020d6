package app.launcher;

/**
 * A part that a ComponentProvider supplies for a key.
 */
public interface Component {
}
