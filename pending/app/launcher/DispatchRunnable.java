/*
 * Holds a type code and two untyped slots, and when run casts the slots to match the code and
 * performs one small deferred action. The actions are: handing a supplier to a one-shot holder,
 * delivering a request to a result callback, passing a widget item to a widget manager, finishing
 * a scheduled job, stamping or clearing tags on views, or building a shell for a callback. Each
 * case assumes its own pairing of target and argument types, so a mismatched construction fails
 * with ClassCastException only when run() executes.
 */
package app.launcher;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.view.View;

import dralalio.launcher.widget.WidgetManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.topjohnwu.superuser.NoShellException;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class DispatchRunnable implements Runnable {
    /**
     * Codes 0, 2, 3, 4 and 5 have their own branches; any other value, 1 included, takes the
     * default branch.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    @Override // java.lang.Runnable
    public final void run() {
        ShellResult shellResult;
        switch (this.type) {
            case 4:
                Supplier supplier = (Supplier) this.argument;
                ProviderHolder providerHolder = (ProviderHolder) this.target;
                // A second run against the same holder throws here, because the first run replaced
                // the UNSET state with the supplier.
                if (providerHolder.state != Sentinel.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.Handler delegate;
                // The delegate is taken and cleared, and the state is set, under the holder's own
                // lock, so a caller that also locks the holder sees both changes together.
                synchronized (providerHolder) {
                    delegate = providerHolder.delegate;
                    providerHolder.delegate = null;
                    providerHolder.state = supplier;
                }
                // The delegate is invoked after the lock is released, so its work does not hold
                // the holder's monitor.
                delegate.provide(supplier);
                return;
            default:
                Request request = (Request) this.target;
                ShellCallbacks.ResultCallback callback = (ShellCallbacks.ResultCallback) this.argument;
                // A null request throws NullPointerException before the callback is reached.
                Objects.requireNonNull(request);
                callback.onResult(request);
                return;
            case 2:
                ((WidgetManager) this.target).handleWidgetItem((WidgetItem) this.argument);
                return;
            case 3:
                JobService service = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.argument;
                // Passing false tells the job scheduler the job is done and needs no rescheduling.
                service.jobFinished(params, false);
                return;
            case 0:
                ViewTagConfig viewTagConfig = (ViewTagConfig) this.target;
                View[] views = (View[]) this.argument;
                // A key of -1 disables that pass; each view is stamped with its own nanoTime
                // reading, so the values can differ slightly across views.
                if (viewTagConfig.timestampKey != -1) {
                    for (View view : views) {
                        view.setTag(viewTagConfig.timestampKey, Long.valueOf(System.nanoTime()));
                    }
                }
                // Clearing runs after stamping, so if both keys are equal the fresh timestamp is
                // removed again.
                if (viewTagConfig.clearKey != -1) {
                    for (View view : views) {
                        view.setTag(viewTagConfig.clearKey, null);
                    }
                    return;
                }
                return;
            case 5:
                Executor executor = (Executor) this.target;
                ShellCallbacks.ShellCallback shellCallback = (ShellCallbacks.ShellCallback) this.argument;
                ShellResult mountResult = null;
                try {
                    // The class lock makes concurrent shell builds run one at a time.
                    synchronized (ShellHolder.class) {
                        ShellHolder.initializing = true;
                        // The builder is created once and reused by later runs.
                        if (ShellHolder.instance == null) {
                            ShellHolder.instance = new RootShellBuilder();
                        }
                        RootShellBuilder rootShellBuilder = ShellHolder.instance;
                        // Try a mount-master root shell first, then plain su, then fall back to sh.
                        if (rootShellBuilder.isFlagSet(1) || !rootShellBuilder.isFlagSet(2)) {
                            shellResult = null;
                        } else {
                            try {
                                shellResult = rootShellBuilder.buildShell("su", "--mount-master");
                                // A mount-master shell is kept only when its code is 2; otherwise
                                // mountResult stays null and the next line resets shellResult to
                                // null.
                                if (shellResult.code == 2) {
                                    mountResult = shellResult;
                                }
                            } catch (NoShellException e) {
                            }
                            shellResult = mountResult;
                        }
                        // Plain su is tried only while flag 1 is clear, and its shell is kept only
                        // when its code is 1.
                        if (shellResult == null && !rootShellBuilder.isFlagSet(1)) {
                            try {
                                ShellResult suResult = rootShellBuilder.buildShell("su");
                                if (suResult.code == 1) {
                                    shellResult = suResult;
                                }
                            } catch (NoShellException e) {
                            }
                        }
                        // If building the sh shell throws, the catch below returns and the
                        // callback is never called.
                        if (shellResult == null) {
                            shellResult = rootShellBuilder.buildShell("sh");
                        }
                        ShellHolder.initializing = false;
                    }
                } catch (NoShellException e) {
                    return;
                }
                // With no executor the callback runs on the current thread inside run(); otherwise
                // it is wrapped in a ShellTask and handed to the executor.
                if (executor == null) {
                    ((ShellConsumer) shellCallback).accept(shellResult);
                } else {
                    executor.execute(new ShellTask(shellCallback, shellResult, 1));
                }
                return;
        }
    }

    /**
     * Arguments arrive as target, argument, type, which differs from the field order.
     */
    public DispatchRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}
