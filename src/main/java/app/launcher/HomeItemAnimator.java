package app.launcher;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator of the home list: default add/remove/move animations, timed by the system's short animation time. */
public class HomeItemAnimator extends DefaultItemAnimator {
    public HomeItemAnimator(Context context) {
        // config_shortAnimTime is in milliseconds, the unit the animator durations take.
        long duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        setAddDuration(duration);
        setRemoveDuration(duration);
        setMoveDuration(duration);
        setChangeDuration(duration);
        // Rebinding a changed row in place avoids a cross-fade between two copies of it.
        setSupportsChangeAnimations(false);
    }
}
