package app.launcher;

import java.util.List;

/** The section of apps whose notifications are batched, and the listeners told when it changes. */
public class BatchRegistry extends ItemRepository {
    // Section 9 holds the hidden apps and the feed uses 1, 3-8 and 10-13.
    private final SplitUpdate section = new SplitUpdate(this, 2, 0);

    /** The section as it is now; its items are the batched apps. */
    public SplitUpdate snapshot() {
        // Always the same object, not a copy; later changes show in it.
        return section;
    }

    public void register(SplitListener listener) {
        registerListener(listener);
    }

    public void unregister(SplitListener listener) {
        unregisterListener(listener);
    }

    /** Deleted or changed apps are dropped from or replaced in the section, which then tells the listeners. */
    @Override
    public void notifyFeedChanged(List<? extends BaseShortcutItem> deleted,
            List<? extends BaseShortcutItem> updated, List<? extends BaseShortcutItem> changed) {
        // The section applies the change and tells the listeners; this registry does nothing more.
        section.notifyFeedChanged(deleted, updated, changed);
    }
}
