package app.launcher;

import android.content.ComponentName;
import android.os.UserHandle;

/**
 * The stored state of one widget tile.
 */
public class WorkSpecRecord {
    public long widgetId;
    public int appWidgetId;
    public int widthPercent;
    /** The widget's height in dp, as resizing stores it (the tile reads it as widthDp); 0 leaves the provider's minimum. */
    public int widthDp;
    public int marginMode;
    public int flags;
    /** The row id; 0 until the record is first saved. */
    public int id;
    public int position;
    /** Height in grid rows. */
    public int size;
    public int container;
    public String title;
    public String description;
    /** The widget provider's component and the serial number of its user profile. */
    public String packageName;
    public String className;
    public long serial;
    /** The profile of serial, looked up when the record is loaded or saved. */
    public UserHandle user;
    public String sortLabel;
    public int minWidth;
    public int minHeight;
    public int options;

    /**
     * Every field starts at zero or null. Id 0 makes WidgetStore assign a new id on save.
     */
    public WorkSpecRecord() {
    }

    /** The widget's height in dp: the stored widthDp. */
    public int getHeight() {
        return widthDp;
    }

    public void setHeight(int height) {
        widthDp = height;
    }

    /**
     * Does not set packageName, className, serial, user, sortLabel, minWidth, minHeight or
     * options; prepare copies those separately.
     */
    public WorkSpecRecord(int id, int position, int size, int container, long widgetId, int appWidgetId, String title, String description, int widthPercent, int widthDp, int marginMode, int flags) {
        this.id = id;
        this.position = position;
        this.size = size;
        this.container = container;
        this.widgetId = widgetId;
        this.appWidgetId = appWidgetId;
        this.title = title;
        this.description = description;
        this.widthPercent = widthPercent;
        this.widthDp = widthDp;
        this.marginMode = marginMode;
        this.flags = flags;
    }

    public ComponentName getComponentName() {
        // Builds a new ComponentName from packageName and className on each call.
        return new ComponentName(packageName, className);
    }

    /** A copy to change and save again; the stored record stays as it is until then. */
    public WorkSpecRecord prepare() {
        // Every field is copied here or just below, so a field added to the class must be added
        // here too.
        WorkSpecRecord copy = new WorkSpecRecord(id, position, size, container, widgetId, appWidgetId, title, description, widthPercent, widthDp, marginMode, flags);
        copy.packageName = packageName;
        copy.className = className;
        copy.serial = serial;
        copy.user = user;
        copy.sortLabel = sortLabel;
        copy.minWidth = minWidth;
        copy.minHeight = minHeight;
        copy.options = options;
        return copy;
    }
}
