package app.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates a layout into a parent with the parent's context. */
public final class ViewInflater {
    private ViewInflater() {
    }

    public static View inflate$default(ViewGroup parent, int layoutRes, boolean attachToRoot, int mask) {
        // Bit 2 of mask means attachToRoot was not given, and it then counts as false. Example:
        // mask 2 never attaches.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, (mask & 2) == 0 && attachToRoot);
    }
}
