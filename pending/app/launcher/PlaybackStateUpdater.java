package app.launcher;

/**
 * Evaluates the task for a session call and, when asked, also stores the result as the session's
 * state.
 */
public final class PlaybackStateUpdater implements SessionCall {
    public final PlaybackSession session;
    public final boolean updateState;
    public final PlaybackTask action;

    public PlaybackStateUpdater(PlaybackSession playbackSession, boolean z, PlaybackTask playbackTask) {
        this.session = playbackSession;
        this.updateState = z;
        this.action = playbackTask;
    }

    @Override
    public final SessionResult call(Object obj) {
        PlaybackSession playbackSession = this.session;
        boolean z = this.updateState;
        PlaybackTask playbackTask = this.action;
        if (z) {
            // The write is done under the session's lock. The returned value comes from a second
            // decode call, so it is a separate evaluation from the stored state.
            synchronized (playbackSession) {
                playbackSession.state = TaskRunner.decode(playbackTask);
            }
        }
        return TaskRunner.decode(playbackTask);
    }
}
