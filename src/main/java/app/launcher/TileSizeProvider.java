package app.launcher;

/** The height of a tile in grid rows, in the container it was placed in. */
public final class TileSizeProvider {
    public final int container;
    /**
     * Mutable, unlike container; currentSize returns it as it is now.
     */
    public int size;

    public TileSizeProvider(int container, int size) {
        this.container = container;
        this.size = size;
    }

    public int currentSize() {
        return size;
    }
}
