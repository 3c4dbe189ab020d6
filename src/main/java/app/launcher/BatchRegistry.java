package app.launcher;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The section of apps whose notifications are batched, and the listeners told when it changes. */
public class BatchRegistry implements SplitListener {
    private final SplitUpdate section = new SplitUpdate(this, 9, 0);
    private final List<SplitListener> listeners = new CopyOnWriteArrayList<>();

    /** The section as it is now; its items are the batched apps. */
    public SplitUpdate snapshot() {
        return section;
    }

    public void register(SplitListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(SplitListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void saveFeed(SplitUpdate section, List<? extends BaseShortcutItem> items,
            List<? extends BaseShortcutItem> hiddenItems,
            Collection<? extends BaseShortcutItem> added,
            Collection<? extends BaseShortcutItem> removed, boolean reset) {
        for (SplitListener listener : listeners) {
            listener.saveFeed(section, items, hiddenItems, added, removed, reset);
        }
    }

    /** Deleted or changed apps are dropped from or replaced in the section, which then tells the listeners. */
    @Override
    public void notifyFeedChanged(List<? extends BaseShortcutItem> deleted,
            List<? extends BaseShortcutItem> updated, List<? extends BaseShortcutItem> changed) {
        section.notifyFeedChanged(deleted, updated, changed);
    }
}
