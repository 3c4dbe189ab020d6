package app.launcher;

import android.media.session.MediaController;
import android.media.session.PlaybackState;

import java.util.Comparator;

/**
 * Orders media sessions so those playing come first; the others keep their order.
 */
public final class SessionComparator<T> implements Comparator<T> {
    @Override
    public int compare(T first, T second) {
        // The arguments are swapped so true sorts first: a playing first and paused second give
        // -1.
        return Boolean.compare(isPlaying(second), isPlaying(first));
    }

    private static boolean isPlaying(Object controller) {
        // Every element must be a MediaController, or this cast throws ClassCastException.
        PlaybackState state = ((MediaController) controller).getPlaybackState();
        return state != null && state.getState() == PlaybackState.STATE_PLAYING;
    }
}
