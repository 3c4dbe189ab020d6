package app.launcher;

/**
 * The stored state of one widget tile.
 */
public class WorkSpecRecord {
    public long widgetId;
    public int appWidgetId;
    public int widthPercent;
    public int widthDp;
    public int marginMode;
    public int flags;
}
