package app.launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A feed section: its items, its id (value) and kind (mode), and the listener told of changes.
 */
public class SplitUpdate {
    public final SplitListener listener;
    /**
     * Section id; fixed sections use 0 to 13, sections made on demand an item id hash.
     */
    public final int value;
    /**
     * 0 for a fixed section, 1 for one made on demand, 3 for a page.
     */
    public final int mode;
    public List<BaseShortcutItem> items;
    public final AtomicReference<List<BaseShortcutItem>> sourceItems =
            new AtomicReference<>(Collections.emptyList());
    public Comparator<BaseShortcutItem> comparator;
    public List<SplitUpdate> dependents = Collections.emptyList();
    public boolean isLoaded;

    public SplitUpdate(SplitListener listener, int value, int mode) {
        this.listener = listener;
        this.value = value;
        this.mode = mode;
        // Starts empty and not loaded.
        this.items = new ArrayList<>(0);
    }

    /**
     * A section created with its items counts as loaded.
     */
    public SplitUpdate(SplitListener listener, int value, int mode, List<BaseShortcutItem> items) {
        this(listener, value, mode);
        this.items = items;
        this.isLoaded = true;
    }

    public int getId() {
        return value;
    }

    /**
     * Drops deleted items and swaps in the new copies of updated or changed ones; when that alters
     * the list, it becomes items and the listener is asked to save the section.
     */
    public void notifyFeedChanged(List<? extends BaseShortcutItem> deleted,
            List<? extends BaseShortcutItem> updated, List<? extends BaseShortcutItem> changed) {
        // A new list is built, so anyone holding the old items never sees it change.
        List<BaseShortcutItem> next = new ArrayList<>(items.size());
        List<BaseShortcutItem> removed = new ArrayList<>();
        boolean modified = false;
        for (BaseShortcutItem item : items) {
            // Matches by equals; deleted items are reported to the listener as removed.
            if (deleted.contains(item)) {
                removed.add(item);
                continue;
            }
            // A changed copy wins over an updated copy of the same item.
            BaseShortcutItem replacement = find(changed, item);
            if (replacement == null) {
                replacement = find(updated, item);
            }
            // Identity check: only a different instance counts as a change. Getting back the very
            // object already held leaves modified false.
            if (replacement != null && replacement != item) {
                modified = true;
                next.add(replacement);
            } else {
                next.add(item);
            }
        }
        // With no deletion and no new copy, items stay and the listener is not called.
        if (!modified && removed.isEmpty()) {
            return;
        }
        items = next;
        // Swapped copies are reported in neither added nor removed; only deletions go in removed.
        listener.saveFeed(this, next, Collections.emptyList(), Collections.emptyList(), removed,
                false);
    }

    /** Adds item to the section, unless it holds it; the listener is asked to save the section. */
    public void add(BaseShortcutItem item) {
        // Matches by equals, so an equal item already present blocks the add.
        if (items.contains(item)) {
            return;
        }
        // Copy on write: the old list is never mutated.
        List<BaseShortcutItem> next = new ArrayList<>(items);
        next.add(item);
        items = next;
        listener.saveFeed(this, next, Collections.emptyList(), Collections.singletonList(item),
                Collections.emptyList(), false);
    }

    /** Removes item from the section, if it holds it; the listener is asked to save the section. */
    public void remove(BaseShortcutItem item) {
        if (!items.contains(item)) {
            return;
        }
        List<BaseShortcutItem> next = new ArrayList<>(items);
        // Drops only the first element equal to item.
        next.remove(item);
        items = next;
        listener.saveFeed(this, next, Collections.emptyList(), Collections.emptyList(),
                Collections.singletonList(item), false);
    }

    private static BaseShortcutItem find(List<? extends BaseShortcutItem> list,
            BaseShortcutItem item) {
        // Returns the list's own element, which may be a different instance from item, so callers
        // can compare identity.
        int index = list.indexOf(item);
        return index < 0 ? null : list.get(index);
    }
}
