/*
 * Gates SplitListener feed saves: saveFeed passes an update to the subclass's applyFilter only if
 * it matches this filter, and notifyFeedChanged does nothing unless a subclass overrides it.
 * Mode-0 updates are matched by value against allowedTypes. Updates of any other mode pass only
 * when includeAll is set.
 */
package app.launcher;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class SplitFilter implements SplitListener {
    public final int[] allowedTypes;
    public final boolean includeAll;

    public SplitFilter(int[] allowedTypes, boolean includeAll, int mask) {
        // Bit 2 of mask forces includeAll to false whatever is passed.
        this.allowedTypes = allowedTypes;
        this.includeAll = (mask & 2) != 0 ? false : includeAll;
    }

    public abstract void applyFilter(SplitUpdate splitUpdate, List<? extends BaseShortcutItem> items, List<? extends BaseShortcutItem> hiddenItems, Collection<? extends BaseShortcutItem> added, Collection<? extends BaseShortcutItem> removed, boolean reset);

    /**
     * Keeps includeAll as given, unlike the constructor that takes a mask.
     */
    public SplitFilter(int[] allowedTypes, boolean includeAll) {
        this.allowedTypes = allowedTypes;
        this.includeAll = includeAll;
    }

    @Override // app.launcher.SplitListener
    public final void saveFeed(SplitUpdate splitUpdate, List<? extends BaseShortcutItem> items, List<? extends BaseShortcutItem> hiddenItems, Collection<? extends BaseShortcutItem> added, Collection<? extends BaseShortcutItem> removed, boolean reset) {
        // Example: with allowedTypes {1, 3}, a mode-0 update with value 3 reaches applyFilter and
        // one with value 2 returns early, while a mode-1 update ignores the type list.
        if (splitUpdate.mode == 0) {
            // A null type list accepts every value.
            if (this.allowedTypes != null && !ArraysKt.contains(this.allowedTypes, splitUpdate.value)) {
                return;
            }
        } else if (!this.includeAll) {
            return;
        }
        applyFilter(splitUpdate, items, hiddenItems, added, removed, reset);
    }

    @Override // app.launcher.SplitListener
    public void notifyFeedChanged(List<? extends BaseShortcutItem> deleted, List<? extends BaseShortcutItem> updated, List<? extends BaseShortcutItem> changed) {
    }
}
