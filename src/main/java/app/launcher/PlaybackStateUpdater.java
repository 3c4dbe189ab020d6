/*
 * Chains after a Task: it ignores the previous result and returns a completed task holding the
 * action. When updateState is set, that task also becomes the session's state.
 */
package app.launcher;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlaybackStateUpdater implements SuccessContinuation {
    public final PlaybackSession session;
    public final boolean updateState;
    public final PlaybackTask action;

    public PlaybackStateUpdater(PlaybackSession session, boolean updateState, PlaybackTask action) {
        this.session = session;
        this.updateState = updateState;
        this.action = action;
    }

    @Override
    public final Task then(Object previousResult) {
        // Tasks.forResult gives an already successful task, so this step never fails.
        Task result = Tasks.forResult(this.action);
        if (this.updateState) {
            // The write is done under the session's lock; the stored state is the returned task.
            synchronized (this.session) {
                this.session.state = result;
            }
        }
        return result;
    }
}
