package app.launcher;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** How the launcher draws its pieces; applyRadius rounds a view's corners. */
public final class LauncherSettings {
    private final Context context;

    public LauncherSettings(Context context) {
        this.context = context;
    }

    /** Clips the view to a rectangle with corners of radiusDp. */
    public void applyRadius(View view, int radiusDp) {
        // Converts dp to px: 8 dp at density 2.75 gives a 22 px radius.
        float radius = radiusDp * context.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reads the view's size when the outline is asked for, so the corners follow later
                // resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow, not what the view draws.
        view.setClipToOutline(true);
    }
}
