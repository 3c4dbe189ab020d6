package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.util.Comparator;

import kotlinx.coroutines.CoroutineScope;

/** An item the launcher lists and places: an app, a shortcut, a widget or a preference screen. */
public abstract class BaseShortcutItem {
    /** Orders items by label, ignoring case. */
    public static final Comparator<BaseShortcutItem> comparator = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.label, b.label);

    public Context context;
    public CoroutineScope scope;
    public String label;

    /** The order for the item lists; no sort setting exists yet, so it is the label order. */
    public static Comparator<BaseShortcutItem> comparator(SharedPreferences prefs) {
        return comparator;
    }

    public String getLabel() {
        return label;
    }

    /** The item's own icon, or null to fall back to the default icon. */
    public Drawable loadIcon(Context context) {
        return null;
    }

    public Drawable getBackground(Context context) {
        return null;
    }

    public void onLaunch(LauncherContext launcherContext) {
    }

    public void delete(LauncherContext launcherContext) {
    }

    public void uninstall(LauncherContext launcherContext) {
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isPinnable() {
        return false;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isResizable() {
        return false;
    }

    public boolean hasFrame() {
        return false;
    }

    public boolean showIcon() {
        return false;
    }

    public boolean isDismissible() {
        return false;
    }

    public int getPosition() {
        return 0;
    }

    public int getFlags() {
        return 0;
    }

    public boolean isTimeSensitive() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isConfigurable() {
        return false;
    }

    public boolean isAnimated() {
        return false;
    }
}
