package app.launcher;

import android.app.Activity;
import android.content.Intent;

import dralalio.launcher.model.HomeActivityLifecycleCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The hub where the home activity's events meet the parts of the app that wait for them. */
public class EventBus2 {
    /** Those following the home activity's resume and pause. */
    public final HomeActivityLifecycleCallbacks lifecycleCallbacks = new HomeActivityLifecycleCallbacks();

    /** Those waiting for an activity result; each removes itself once it has its answer, from any thread. */
    public final List<ActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    /** An action waiting for an activity (a permission request, for one); the next started activity runs it. */
    public final PendingActivityAction events = new PendingActivityAction();

    /** The pending permission request, which waits for an activity as a pending activity action. */
    public final PendingActivityAction permissionState = events;

    /** Told of a result the activity received. */
    public interface ActivityResultListener {
        /** Returns whether the result was the one this listener waited for. */
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
