package app.launcher;

import java.util.Comparator;

/** Orders the notifications of a group: summaries first, then by sort key, then by rank. */
public final class ItemComparator implements Comparator<PlaybackItem> {
    @Override
    public int compare(PlaybackItem left, PlaybackItem right) {
        // All ordering lives in PlaybackItem.compareByRank; this only adapts it to Comparator.
        return left.compareByRank(right);
    }
}
