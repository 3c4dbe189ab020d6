package app.launcher;

/** A place on the home screen that holds at most one widget. */
public class WidgetSlot {
    public WidgetTile widget;

    public WidgetTile getItem() {
        return widget;
    }

    public boolean isOccupied() {
        return widget != null;
    }

    public void setWidget(WidgetTile tile) {
        widget = tile;
    }
}
