package app.launcher;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A colour given by its resource id, resolved against a context's theme. */
public final class ColorRes {
    public final int res;

    public ColorRes(int res) {
        this.res = res;
    }

    public int resolve(Context context) {
        // Resolved on each call, so it follows the given context's theme.
        return ContextCompat.getColor(context, res);
    }
}
