package app.launcher;

/** An app's package for one user, given by the user's serial number. */
public final class ShortcutTarget {
    public final String packageName;
    /**
     * This is a serial number, not a UserHandle.
     */
    public final long userSerial;

    public ShortcutTarget(String packageName, long userSerial) {
        this.packageName = packageName;
        this.userSerial = userSerial;
    }
}
