package app.launcher;

import android.content.Context;

/** The display's density: scale is the number of pixels per dp. */
public final class DisplayDensity {
    public final float scale;

    public DisplayDensity(Context context) {
        this.scale = context.getResources().getDisplayMetrics().density;
    }
}
