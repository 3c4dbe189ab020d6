package app.launcher;

/** Switches fixed when the app is built: daily batching (batched notifications wait a day and are handed back on demand) is off. */
public final class BuildFlags {
    /**
     * Final and static, so changing it takes a new build.
     */
    public static final boolean isDailyBatch = false;

    private BuildFlags() {
    }
}
