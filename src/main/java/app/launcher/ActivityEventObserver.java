package app.launcher;

import java.lang.ref.WeakReference;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Runs a pending activity action in the observing activity, once. */
public final class ActivityEventObserver implements Observer<Object> {
    private final BaseActivity activity;
    // Which observer of the activity this is; 0 runs the pending activity actions, 1 the pending activity event (a restart).
    private final int kind;

    public ActivityEventObserver(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object action) {
        // Null values are skipped and leave the pending flag set.
        if (action == null) return;
        EventBus2 bus = activity.getAppComponent().activityCallbacks;
        // Clearing the flag atomically runs the action at most once, even when the value is
        // delivered again to a re-attached observer. The action gets a weak reference, so it does
        // not keep the activity alive.
        if ((kind == 0 ? bus.events.hasPending : bus.activityEvent.pending).compareAndSet(true, false)) {
            // An action is a Kotlin function or, as the quick actions post it, a Callback.
            if (action instanceof Callback) {
                ((Callback<WeakReference<BaseActivity>, ?>) action).invoke(new WeakReference<>(activity));
            } else {
                ((Function1<WeakReference<BaseActivity>, Unit>) action).invoke(new WeakReference<>(activity));
            }
        }
    }
}
