package app.launcher;

/** Something that carries extras next to the reference it holds. */
public interface ReferenceHolder {
    /**
     * Returned as a plain Object, so readers must know what type it holds.
     */
    Object getExtras();
}
