package app.launcher;

import kotlin.jvm.functions.Function0;

/** Runs a task of the options sheet on the main thread, after the tap that asked for it has been handled. */
public final class SourceProvider {
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    public void load(Function0<?> task) {
        // Posting, even from the main thread, defers the task until the current event handling
        // returns.
        handler.post(task::invoke);
    }
}
