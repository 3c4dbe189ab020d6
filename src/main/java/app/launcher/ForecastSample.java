package app.launcher;

import java.util.ArrayList;
import java.util.List;

/** The shortcut items stored for an app, listed after it in a group of apps. */
public final class ForecastSample {
    private ForecastSample() {
    }

    /** The app's stored shortcuts; containers only with includeContainers, in label order with sorted. Bit 2 of mask leaves includeContainers false. */
    public static List<BaseShortcutItem> invoke(ItemDatabase store, AppInfoItem app, boolean includeContainers, boolean sorted, int mask) {
        // Bit 2 excludes containers whatever includeContainers says: mask 6 gives false, while
        // mask 5 follows includeContainers.
        boolean withContainers = (mask & 2) == 0 && includeContainers;
        List<BaseShortcutItem> result = new ArrayList<>();
        for (b.ShortcutItem item : store.getWorkspaceItems()) {
            if (item.sessionKey.equals(app.sessionKey) && (withContainers || !item.isContainer())) {
                result.add(item);
            }
        }
        if (sorted) {
            // The sort works in place on the new list, so the store's own order is untouched.
            result.sort(BaseShortcutItem.comparator);
        }
        return result;
    }
}
