package app.launcher;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** Activity options for launches: a scale-up from the tapped view, or a fade when there is no view. */
public final class LaunchOptions {
    public static final LaunchOptions INSTANCE = new LaunchOptions();

    private LaunchOptions() {
    }

    /** Options that scale the launched activity up from the view's bounds, or null without a view. */
    public static Bundle fromView(View view) {
        if (view == null) {
            return null;
        }
        // Starting at 0,0 with the view's full size makes the scale-up begin from the whole view,
        // not from a point.
        return ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    /**
     * This and the next two names all return the same as fromView, including null when there is no
     * view.
     */
    public static Bundle forView(View view) {
        return fromView(view);
    }

    public static Bundle makeFromView(View view) {
        return fromView(view);
    }

    public static Bundle makeBundle(View view) {
        return fromView(view);
    }

    /** Options for a launch with no source view: the launched activity fades in. */
    public static Bundle defaultOptions(Context context) {
        // These are framework fade animations, so no app resources are needed.
        return ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
    }

    /**
     * These five names all return the same as defaultOptions.
     */
    public static Bundle defaults(Context context) {
        return defaultOptions(context);
    }

    public static Bundle makeDefault(Context context) {
        return defaultOptions(context);
    }

    public static Bundle fromContext(Context context) {
        return defaultOptions(context);
    }

    public static Bundle forContext(Context context) {
        return defaultOptions(context);
    }

    public static Bundle defaultBundle(Context context) {
        return defaultOptions(context);
    }
}
