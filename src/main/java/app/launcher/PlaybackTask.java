package app.launcher;

/**
 * A value a PlaybackSession stores as its state.
 */
public final class PlaybackTask {
}
