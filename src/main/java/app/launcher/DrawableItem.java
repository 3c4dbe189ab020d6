package app.launcher;

import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function4;

/** A sheet row with a label, an icon and a click action. */
public class DrawableItem implements ListRow {
    public final AppComponent appComponent;
    public final String label;
    public final Drawable icon;
    // Called with (action, view, component, extras) when the row is tapped.
    public final Function4 click;
    // The header the row is shown under, or null.
    public final HeaderItem header;
    public final int position;
    public final boolean isAllowed;
    public final ResourceCache cache;

    /**
     * No argument is checked; every value is stored as given.
     */
    public DrawableItem(AppComponent appComponent, String label, Drawable icon, Function4 click, HeaderItem header,
            int position, boolean isAllowed, ResourceCache cache) {
        this.appComponent = appComponent;
        this.label = label;
        this.icon = icon;
        // This is a raw Function4, so argument types are unchecked and callers must pass (action,
        // view, component, extras) in that order.
        this.click = click;
        this.header = header;
        this.position = position;
        this.isAllowed = isAllowed;
        this.cache = cache;
    }
}
