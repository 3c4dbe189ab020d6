package app.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs tasks on the main thread. */
public final class UiThread {
    /**
     * Always posts, even from the main thread, so the task runs later. A quitting looper drops it
     * silently.
     */
    public static final Executor executor = new Handler(Looper.getMainLooper())::post;

    private UiThread() {
    }
}
