package app.launcher;

/**
 * Progress of a running flip animation: the number of image swaps done so far.
 */
public final class AnimationState {
    /**
     * Starts at 0 and counts up with each swap.
     */
    public int step;
}
