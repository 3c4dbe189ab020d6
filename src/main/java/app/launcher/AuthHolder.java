package app.launcher;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.android.HandlerDispatcherKt;

/** The dispatchers the app's background work runs on. */
public final class AuthHolder {
    /** Blocking work: database queries, file, media and network reads. */
    public static final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
    /**
     * This is the same dispatcher object as ioDispatcher, not a separate pool.
     */
    public static final CoroutineDispatcher dispatcher = ioDispatcher;
    /** One thread, so database loads run one at a time and in order. */
    public static final CoroutineDispatcher dbDispatcher =
            ExecutorsKt.from(Executors.newSingleThreadExecutor(new NamedThreadFactory("launcher-db", true)));
    /** One background thread with a looper, for item lookups that must not run on the main thread. */
    public static final CoroutineDispatcher handler;

    static {
        // The thread starts once, when the class loads, and keeps running for the life of the
        // process.
        HandlerThread thread = new HandlerThread("launcher-worker");
        thread.start();
        // The looper exists only after start(), so the thread must be started before the Handler
        // is built.
        handler = HandlerDispatcherKt.from(new Handler(thread.getLooper()));
    }

    private AuthHolder() {
    }
}
