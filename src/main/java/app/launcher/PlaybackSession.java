package app.launcher;

import com.google.android.gms.tasks.Task;

/**
 * A session whose current state is kept as a completed task; writes hold the session's lock.
 */
public final class PlaybackSession {
    /**
     * Not volatile: read it under the session's lock to see the latest write.
     */
    public Task<PlaybackTask> state;
}
