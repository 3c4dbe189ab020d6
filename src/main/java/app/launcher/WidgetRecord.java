package app.launcher;

/** The stored record of a widget newly placed: its provider, profile, ids, labels, size and flags. */
public class WidgetRecord extends WorkSpecRecord {
    public WidgetRecord(int id, String packageName, String className, long serial, long createdAt, int appWidgetId, String label, String sortLabel, int widthPercent, int rows, int marginMode, int flags) {
        // Provider, serial and sort label are set after the base constructor, which does not take
        // them.
        super(id, 0, rows, 0, createdAt, appWidgetId, label, null, widthPercent, 0, marginMode, flags);
        this.packageName = packageName;
        this.className = className;
        this.serial = serial;
        this.sortLabel = sortLabel;
    }

    /** The row id under the name the item model uses. */
    public int getCategory() {
        // The category is the id field itself, so setting one changes the other.
        return id;
    }

    public void setCategory(int category) {
        this.id = category;
    }
}
