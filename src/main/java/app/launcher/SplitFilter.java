package app.launcher;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class SplitFilter implements SplitListener {
    public final int[] allowedTypes;
    public final boolean includeAll;

    public SplitFilter(int[] iArr, boolean z, int i) {
        // Bit 2 of i forces includeAll to false whatever z says.
        boolean includeAll = (i & 2) != 0 ? false : z;
        this.allowedTypes = iArr;
        this.includeAll = includeAll;
    }

    public abstract void applyFilter(SplitUpdate splitUpdate, List<? extends BaseShortcutItem> list, List<? extends BaseShortcutItem> list2, Collection<? extends BaseShortcutItem> collection, Collection<? extends BaseShortcutItem> collection2, boolean z);

    public SplitFilter(int[] allowedTypes, boolean z) {
        this.allowedTypes = allowedTypes;
        this.includeAll = z;
    }

    @Override // app.launcher.SplitListener
    public final void saveFeed(SplitUpdate splitUpdate, List<? extends BaseShortcutItem> safeItems, List<? extends BaseShortcutItem> safeHiddenItems, Collection<? extends BaseShortcutItem> collection, Collection<? extends BaseShortcutItem> collection2, boolean z) {
        // In mode 0 an update passes only if its value is in allowedTypes. In any other mode it
        // passes only when includeAll is set.
        if (splitUpdate.mode == 0) {
            int value = splitUpdate.value;
            int[] types = this.allowedTypes;
            // A null type list accepts every value.
            if (types == null ? false : !ArraysKt.contains(types, value)) {
                return;
            }
        } else if (!this.includeAll) {
            return;
        }
        applyFilter(splitUpdate, safeItems, safeHiddenItems, collection, collection2, z);
    }

    @Override // app.launcher.SplitListener
    public void notifyFeedChanged(List<? extends BaseShortcutItem> safeItems, List<? extends BaseShortcutItem> currentItems, List<? extends BaseShortcutItem> list) {
    }
}
