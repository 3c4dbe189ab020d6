/*
 * Coroutine-style block that hands cache clearing to the owning WeatherManager's task runner.
 * create receives scope, view and completion, builds a fresh instance bound to the same manager
 * and activity reference, and runs it at once. invoke rethrows a failed incoming result, then
 * launches a ClearCacheTask with the manager and the weak activity reference.
 */
package app.launcher;

import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function3;

public final class ClearCacheContinuation extends SuspendBlock implements Function3 {
    /**
     * ClearCacheTask is given the reference itself, not the activity, so the activity stays weakly
     * reachable while the task is pending.
     */
    public final WeakReference<BaseActivity> activityRef;
    public final WeatherManager owner;

    @Override
    public final Object invoke(Object result) {
        // A failure result stops here by throwing, so no task is launched for it.
        Checks.throwOnFailure(result);
        AsyncTasks.CoroutineLaunchers.launch$default(this.owner.taskRunner, false, null, new ClearCacheTask(this.owner, this.activityRef), 3, null);
        return VoidResult.INSTANCE;
    }

    public ClearCacheContinuation(WeatherManager weatherManager, WeakReference<BaseActivity> weakReference, Resumable<? super ClearCacheContinuation> continuation) {
        super(3, continuation);
        this.owner = weatherManager;
        this.activityRef = weakReference;
    }

    @Override
    public Object create(Object scopeArgument, Object viewArgument, Object completion) {
        TaskScope scope = (TaskScope) scopeArgument;
        View view = (View) viewArgument;
        Resumable continuation = (Resumable) completion;
        ClearCacheContinuation clearCacheContinuation = new ClearCacheContinuation(this.owner, this.activityRef, continuation);
        clearCacheContinuation.invoke(VoidResult.INSTANCE);
        return VoidResult.INSTANCE;
    }
}
