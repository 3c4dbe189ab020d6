// Stand-in for the root shell (libsu): no root shell can be had here, so every job ends with a failing exit code.
package app.launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Commands to run in a root shell, with the callback told their exit code. */
public final class ShellJob {
    public final boolean root;
    public final List<ShellCommand> sources = new ArrayList<>();

    public ShellJob(boolean root) {
        this.root = root;
    }

    /** Runs the commands off the calling thread and tells callback the result on executor. */
    public void submit(Executor executor, RootShell.ResultCallback callback) {
        RootShell.EXECUTOR.execute(() -> executor.execute(() -> callback.onStatusChecked(new Request(1))));
    }
}
