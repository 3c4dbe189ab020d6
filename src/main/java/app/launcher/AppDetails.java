/*
 * A plain immutable holder: the constructor copies each argument into the final field of the same
 * name, and nothing is computed or checked.
 */
package app.launcher;

/** A copy of one app entry's stored details, taken from its AppInfoItem. */
public final class AppDetails {
    public final int id;
    public final String packageName;
    public final String className;
    /**
     * This is a profile serial number, the value AppIndexBuilder stores from
     * UserManager.getSerialNumberForUser.
     */
    public final long userSerial;
    public final int flags;
    public final int color;
    public final long dataSize;
    public final long codeSize;
    public final long cacheSize;
    public final long externalSize;
    public final int launchCount;
    public final long lastLaunched;
    public final long stateFlags;
    public final int sortKey;
    public final int category;

    /**
     * The arguments follow the field order. Many neighbours share the type int or long, so swapped
     * arguments still compile and must be matched by position.
     */
    public AppDetails(int id, String packageName, String className, long userSerial, int flags, int color,
            long dataSize, long codeSize, long cacheSize, long externalSize, int launchCount, long lastLaunched,
            long stateFlags, int sortKey, int category) {
        this.id = id;
        this.packageName = packageName;
        this.className = className;
        this.userSerial = userSerial;
        this.flags = flags;
        this.color = color;
        this.dataSize = dataSize;
        this.codeSize = codeSize;
        this.cacheSize = cacheSize;
        this.externalSize = externalSize;
        this.launchCount = launchCount;
        this.lastLaunched = lastLaunched;
        this.stateFlags = stateFlags;
        this.sortKey = sortKey;
        this.category = category;
    }
}
