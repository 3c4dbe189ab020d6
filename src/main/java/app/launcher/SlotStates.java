package app.launcher;

/**
 * Marker values a StateSlot keeps in its state field; null means the slot is free.
 */
public final class SlotStates {
    /** The slot is taken by a collector. */
    public static final Object ALLOCATED = new Object();

    /**
     * Not instantiable. States are compared by identity with these markers.
     */
    private SlotStates() {
    }
}
