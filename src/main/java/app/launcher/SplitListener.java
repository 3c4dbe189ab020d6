package app.launcher;

import java.util.Collection;
import java.util.List;

/**
 * Told when a feed section's items change and when feed items are deleted, updated or changed.
 */
public interface SplitListener {
    /**
     * items is the section's full new list; added and removed hold only the difference.
     */
    void saveFeed(SplitUpdate section, List<? extends BaseShortcutItem> items,
            List<? extends BaseShortcutItem> hiddenItems,
            Collection<? extends BaseShortcutItem> added,
            Collection<? extends BaseShortcutItem> removed, boolean reset);

    void notifyFeedChanged(List<? extends BaseShortcutItem> deleted,
            List<? extends BaseShortcutItem> updated, List<? extends BaseShortcutItem> changed);
}
