package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Logs start-up timings, posted to the main thread's queue.
 */
public final class StartupLogger {
    /**
     * log itself does not post; StartupLog runs on this queue to log on the main thread.
     */
    public final Handler queue = new Handler(Looper.getMainLooper());

    void log(String message) {
        Log.i("Startup", message);
    }
}
