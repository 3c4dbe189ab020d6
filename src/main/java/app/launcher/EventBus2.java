package app.launcher;

import android.app.Activity;
import android.content.Intent;

import dralalio.launcher.model.HomeActivityLifecycleCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The hub where the home activity's events meet the parts of the app that wait for them. */
public class EventBus2 {
    /** Those following the home activity's resume and pause. */
    public final HomeActivityLifecycleCallbacks lifecycleCallbacks = new HomeActivityLifecycleCallbacks();

    /** Those following the status-bar gestures made on the home list. */
    public final EventStream<StatusBarEvent> bus = new EventStream<>();

    /** Those redrawn when the wallpaper's colours or the text colour on it change (see notify). */
    public final EventStream<Unit> wallpaperChanged = new EventStream<>();

    /** An action (a Function1 of a WeakReference to the activity) each open activity runs while it is pending. */
    public final PendingEvent<Function1<?, Unit>> activityEvent = new PendingEvent<>();

    /** Those waiting for an activity result; each removes itself once it has its answer, from any thread. */
    public final List<ActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    /** Told of a result the activity received. */
    public interface ActivityResultListener {
        /** Returns whether the result was the one this listener waited for. */
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
