package app.launcher;

/** A place on the home screen that holds at most one widget. */
public class WidgetSlot {
    public WidgetTile widget;
    // The id of the pop-up the widget is placed in; 0 for the home page's slot.
    public final int container;

    /**
     * The home page's own slot, container 0.
     */
    public WidgetSlot() {
        this(0);
    }

    public WidgetSlot(int container) {
        this.container = container;
    }

    public WidgetTile getItem() {
        return widget;
    }

    public boolean isOccupied() {
        return widget != null;
    }

    /**
     * Passing null empties the slot, so isOccupied turns false.
     */
    public void setWidget(WidgetTile tile) {
        widget = tile;
    }
}
