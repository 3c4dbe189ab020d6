package app.launcher;

import java.util.List;

/** Told when the launcher's items are added, changed or removed. */
public interface ItemListener {
    /**
     * Each call reports one batch of changes, split into added, changed and removed items.
     */
    void onItemsChanged(List<BaseShortcutItem> added, List<BaseShortcutItem> changed, List<BaseShortcutItem> removed);
}
