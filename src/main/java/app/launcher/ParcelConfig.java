package app.launcher;

/** The five settings ConfigParcelCreator reads from a parcel, in field id order 1, 2, 3, 4, 5. */
public final class ParcelConfig {
    /**
     * Field ids 1 to 5 match these fields in declaration order; keep both in step.
     */
    public final boolean flag;
    public final long firstLong;
    public final float floatValue;
    public final long secondLong;
    public final int intValue;

    public ParcelConfig(boolean flag, long firstLong, float floatValue, long secondLong, int intValue) {
        this.flag = flag;
        this.firstLong = firstLong;
        this.floatValue = floatValue;
        this.secondLong = secondLong;
        this.intValue = intValue;
    }
}
