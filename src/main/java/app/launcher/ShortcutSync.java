/*
 * Groups the given keys by package in first-seen order, then calls LauncherApps.pinShortcuts once
 * per package for the calling process's user. With keepPinned, ids already pinned for that package
 * are appended before the call, so the pinned set becomes the union rather than only the stored
 * ones.
 */
package app.launcher;

import android.content.pm.ShortcutInfo;
import android.os.Process;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pins the stored shortcuts with the system again, per package; keepPinned keeps the package's other pins, strict rethrows failures. */
public final class ShortcutSync implements Runnable {
    private final LauncherContext launcherContext;
    private final ShortcutHelper repository;
    private final List<ShortcutKey> keys;
    private final boolean keepPinned;
    private final boolean strict;

    public ShortcutSync(LauncherContext launcherContext, ShortcutHelper repository, List<ShortcutKey> keys, boolean keepPinned, boolean strict) {
        this.launcherContext = launcherContext;
        this.repository = repository;
        this.keys = keys;
        this.keepPinned = keepPinned;
        this.strict = strict;
    }

    @Override
    public void run() {
        UserHandle user = Process.myUserHandle();
        // The LinkedHashMap keeps packages in the order of their first key, and duplicate ids
        // within a package are kept as given.
        Map<String, List<String>> byPackage = new LinkedHashMap<>();
        for (ShortcutKey key : keys) {
            List<String> ids = byPackage.get(key.getPackageName());
            if (ids == null) {
                ids = new ArrayList<>();
                byPackage.put(key.getPackageName(), ids);
            }
            ids.add(key.getShortcutId());
        }
        for (Map.Entry<String, List<String>> entry : byPackage.entrySet()) {
            List<String> ids = entry.getValue();
            if (keepPinned) {
                // queryShortcuts returns an empty list on a security failure, so without access no
                // extra ids are added.
                for (ShortcutInfo shortcut : repository.queryShortcuts(repository.launcherApps, entry.getKey(), user)) {
                    if (shortcut.isPinned() && !ids.contains(shortcut.getId())) {
                        ids.add(shortcut.getId());
                    }
                }
            }
            try {
                repository.launcherApps.pinShortcuts(entry.getKey(), ids, user);
            } catch (SecurityException | IllegalStateException e) {
                // In strict mode the first failing package ends the run, and later packages are
                // not pinned.
                if (strict) {
                    throw e;
                }
                ErrorLogKt.logError(e, null);
            }
        }
    }
}
