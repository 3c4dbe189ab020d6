package app.launcher;

/** The widget places of the home screen: the favorites slot; every other slot is a popup. */
public class WidgetSettings {
    /**
     * Final, so only the slot's widget changes and the slot itself is never replaced.
     */
    public final WidgetSlot favoritesSlot = new WidgetSlot();
}
