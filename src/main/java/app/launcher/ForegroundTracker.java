package app.launcher;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The launcher activity in front: the home activity attaches itself, and is current while it is resumed. */
public final class ForegroundTracker {
    // The attached activity, as a weak reference.
    public final Source source = new Source();
    private WeakReference<Activity> current;

    /**
     * The activity is held weakly, so this tracker never keeps a finished activity alive;
     * Source.current() then returns null.
     */
    public void attach(Activity activity) {
        source.activity = new WeakReference<>(activity);
    }

    public void setCurrent(Activity activity) {
        // Null clears the current activity. Otherwise it is held weakly, so getCurrent also
        // returns null once the activity is collected.
        current = activity == null ? null : new WeakReference<>(activity);
    }

    /** The resumed launcher activity, or null while none is. */
    public Activity getCurrent() {
        return current == null ? null : current.get();
    }

    /** Holds the attached activity. */
    public static final class Source {
        WeakReference<Activity> activity;

        public Activity current() {
            return activity == null ? null : activity.get();
        }
    }
}
