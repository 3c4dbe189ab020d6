package app.launcher;

/**
 * A primitive array of type A that grows as elements are added.
 */
public abstract class GrowableArray<A> {
    public abstract int getSize();

    /** A copy of the elements held, as an A. */
    public abstract Object toArray();

    /**
     * Grows the storage ahead of adding, so a run of adds need not grow it each time.
     */
    public abstract void ensureCapacity(int requiredCapacity);
}
