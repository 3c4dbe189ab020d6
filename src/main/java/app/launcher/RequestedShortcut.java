package app.launcher;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

/** The app shortcut a pin request offers, as its confirmation previews it. */
public final class RequestedShortcut {
    public final ShortcutHelper helper;
    public final View view;
    public final ShortcutInfo info;

    public RequestedShortcut(ShortcutHelper helper, View view, ShortcutInfo info) {
        this.helper = helper;
        this.view = view;
        this.info = info;
    }

    /** The shortcut's icon at the density of the view's screen, or null when it cannot be loaded. */
    public Drawable loadIcon() {
        // The view screen's densityDpi picks the icon resolution, so the preview suits the display
        // it is shown on.
        return helper.loadShortcutIcon(info, view.getResources().getDisplayMetrics().densityDpi);
    }
}
