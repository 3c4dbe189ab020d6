package app.launcher;

import android.media.session.MediaController;
import android.media.session.PlaybackState;

import kotlin.collections.CollectionsKt;

/**
 * Watches a media session the user stopped from its card: the tracker keeps it hidden until it plays again
 * (then it can be chosen again) or goes away.
 */
public final class StoppedSessionCallback extends MediaController.Callback {
    public final MediaController controller;
    public final SessionTracker tracker;

    public StoppedSessionCallback(MediaController controller, SessionTracker tracker) {
        this.controller = controller;
        this.tracker = tracker;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        // Only a move to playing brings the session back; a pause or a null state keeps it hidden.
        if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
            // Released first, so this callback fires no more and the session leaves
            // retainedSessions before it rejoins sessions.
            release();
            tracker.chooseSelection(CollectionsKt.plus(tracker.sessions, controller));
        }
    }

    @Override
    public void onSessionDestroyed() {
        release();
    }

    private void release() {
        // Unregistering stops the controller from calling back after release.
        controller.unregisterCallback(this);
        tracker.retainedSessions = CollectionsKt.minus(tracker.retainedSessions, controller);
    }
}
