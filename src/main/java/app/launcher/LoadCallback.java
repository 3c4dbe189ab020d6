package app.launcher;

/** The listener a reload of the item database reports to: told of changes first, and when a reload is done. */
public interface LoadCallback extends ItemListener {
    /**
     * Called once a reload is done, after its change callbacks.
     */
    void finish();
}
