package app.launcher;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import dralalio.launcher.model.HomeActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The hub where the home activity's events meet the parts of the app that wait for them. */
public class EventBus2 {
    /** Those following the home activity's resume and pause. */
    public final HomeActivityLifecycleCallbacks lifecycleCallbacks = new HomeActivityLifecycleCallbacks();

    /** Those redrawn when the wallpaper's colours or the text colour on it change (see notify). */
    public final HomeEventBus wallpaperChanged = new HomeEventBus();

    /** An action (a Function1 of a WeakReference to the activity) each open activity runs while it is pending. */
    public final PendingEvent<Function1<?, Unit>> activityEvent = new PendingEvent<>();

    /** Those waiting for an activity result; each removes itself once it has its answer, from any thread. */
    public final List<ActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    /** Events from the home screen's views: a widget asking to keep its touch gestures, the status-bar gestures. */
    public final HomeEventBus bus = new HomeEventBus();

    /** The running home activity, set by it once created; null until then. */
    public final MutableStateFlow<WeakReference<ComponentActivity>> activity = StateFlowKt.MutableStateFlow(null);

    /** An action waiting for an activity (a permission request, for one); the next started activity runs it. */
    public final PendingActivityAction events = new PendingActivityAction();

    /** The pending permission request, which waits for an activity as a pending activity action. */
    public final PendingActivityAction permissionState = events;

    // Where the menu last navigated to, told once to the page that opens it.
    public final SingleLiveEvent<NavigationTarget> navigationEvent = new SingleLiveEvent<>();

    /** Told of a result the activity received. */
    public interface ActivityResultListener {
        /** Returns whether the result was the one this listener waited for. */
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
