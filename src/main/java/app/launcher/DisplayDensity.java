package app.launcher;

import android.content.Context;

/** The display's density: how many pixels one dp takes. */
public final class DisplayDensity {
    public final float scale;

    public DisplayDensity(Context context) {
        // Density is pixels per dp; at 2.0, 10 dp spans 20 px.
        this.scale = context.getResources().getDisplayMetrics().density;
    }
}
