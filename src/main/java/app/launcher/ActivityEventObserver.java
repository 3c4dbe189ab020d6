package app.launcher;

import java.lang.ref.WeakReference;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Runs a pending activity action in the observing activity, once. */
public final class ActivityEventObserver implements Observer<Function1<WeakReference<BaseActivity>, Unit>> {
    private final BaseActivity activity;
    // Which observer of the activity this is; 0 runs the pending activity actions.
    private final int kind;

    public ActivityEventObserver(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Function1<WeakReference<BaseActivity>, Unit> action) {
        if (kind != 0 || action == null) return;
        if (activity.getAppComponent().activityCallbacks.events.hasPending.compareAndSet(true, false)) {
            action.invoke(new WeakReference<>(activity));
        }
    }
}
