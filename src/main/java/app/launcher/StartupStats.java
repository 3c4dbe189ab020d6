package app.launcher;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * When the process started, in wall-clock ms (before API 24, when this was first read), and where
 * start-up timings are logged.
 */
public final class StartupStats {
    /**
     * From API 24, subtracts how long the process has run: elapsed 5 000 ms, process start 4 800
     * gives 200 ms earlier.
     */
    public final long startTime = System.currentTimeMillis() - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() : 0);
    public final StartupLogger logging = new StartupLogger();
}
