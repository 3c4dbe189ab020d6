package app.launcher;

/** An icon pack the user can pick: its package, its label and its version code. */
public class TextRun {
    public final String packageName;
    public final String label;
    /**
     * The package's version code, held as a long.
     */
    public final long version;

    public TextRun(String packageName, String label, long version) {
        this.packageName = packageName;
        this.label = label;
        this.version = version;
    }
}
