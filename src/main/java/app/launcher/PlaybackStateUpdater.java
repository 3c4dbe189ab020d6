package app.launcher;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Evaluates the task for a session call and, when asked, also stores the result as the session's
 * state.
 */
public final class PlaybackStateUpdater implements SuccessContinuation {
    public final PlaybackSession session;
    public final boolean updateState;
    public final PlaybackTask action;

    public PlaybackStateUpdater(PlaybackSession playbackSession, boolean z, PlaybackTask playbackTask) {
        this.session = playbackSession;
        this.updateState = z;
        this.action = playbackTask;
    }

    @Override
    public final Task then(Object obj) {
        PlaybackSession playbackSession = this.session;
        boolean z = this.updateState;
        PlaybackTask playbackTask = this.action;
        Task result = Tasks.forResult(playbackTask);
        if (z) {
            // The write is done under the session's lock; the stored state is the returned task.
            synchronized (playbackSession) {
                playbackSession.state = result;
            }
        }
        return result;
    }
}
