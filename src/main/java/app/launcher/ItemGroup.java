/*
 * Keeps one group of PlaybackItem entries in a sorted list and batches changes into delayed
 * callbacks on the given Handler. Every insert or in-place replacement, including the entry passed
 * to the constructor, calls scheduleFlush. It posts flushTask once and ignores further calls while
 * scheduled stays true. Within one group key, entries are ordered by compareByRank.
 */
package app.launcher;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {
    public PlaybackItem pending;
    public final ItemComparator comparator;
    public final GroupCallback callback;
    public boolean scheduled;
    public boolean dirty;
    public final Runnable flushTask;
    public final Handler handler;
    public boolean running;
    public final List<PlaybackItem> items;

    public ItemGroup(PlaybackItem entry, GroupCallback callback, Handler handler, ItemComparator comparator) {
        this.callback = callback;
        this.handler = handler;
        this.comparator = comparator;

        this.items = new ArrayList<>(8);
        this.flushTask = new FlushRunnable(this, 5);

        // The constructor's entry lands in an empty list, so building a group already posts a
        // flush.
        insertSorted(entry);
    }

    // The group's notifications, in order.
    public List<PlaybackItem> getChildren() {
        return items;
    }

    // The group's first notification, or null when it is empty.
    public PlaybackItem getFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public static final Companion Companion = new Companion(null);

    // Replaces an equal entry in place, otherwise inserts ordered by group key (null keys last), then by rank.
    public final void insertSorted(PlaybackItem entry) {
        int insertAt;
        if (items.isEmpty()) {
            items.add(entry);
            scheduleFlush();
            return;
        }

        // Matching uses PlaybackItem.equals, so a replacement may be a different instance.
        int existingIndex = items.indexOf(entry);
        if (existingIndex != -1) {
            PlaybackItem existing = items.get(existingIndex);
            NotificationContent cached = existing.contentCache.get();
            // Carries the previous entry's cached timestamp over as shownAt, so replacing an item
            // keeps when it was shown; it is null when the cache holds nothing.
            entry.shownAt = cached == null ? null : Long.valueOf(cached.timestamp);
            items.set(existingIndex, entry);
            scheduleFlush();
            return;
        }

        // Linear scan for the first slot where the new entry does not sort after the existing one,
        // e.g. keys a, c, null with new key b: b is after a, so move on; b is before c, so
        // insertAt is 1.
        insertAt = 0;
        while (insertAt < items.size()) {
            PlaybackItem other = items.get(insertAt);
            String key = entry.getGroupKey();
            String otherKey = other.getGroupKey();
            int order;
            if (key != null) {
                if (otherKey == null) {
                    order = -1;
                } else {
                    order = key.compareTo(otherKey);
                    if (order == 0) {
                        order = entry.compareByRank(other);
                    }
                }
            } else if (otherKey != null) {
                order = 1;
            } else {
                order = entry.compareByRank(other);
            }
            // A tie (order 0) stops here, so a new entry goes ahead of existing ones that compare
            // equal to it.
            if (order <= 0) break;
            insertAt++;
        }

        items.add(insertAt, entry);
        scheduleFlush();
    }

    // Coalesces changes into a single flush posted 250 ms later.
    public final void scheduleFlush() {
        // While a flush is pending, further changes only alter the list, and the task already
        // posted sees them when it runs.
        if (scheduled) return;
        scheduled = true;
        handler.postDelayed(flushTask, 250L);
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }
}
