package app.launcher;

import android.content.pm.LauncherApps;
import android.os.UserManager;

import dralalio.launcher.savesystem.Database;

/** The stored app entries and the system sources they are built from. */
public final class AppIndex {
    public final Sources sources;
    public final Database.AppItemDao store;

    public AppIndex(Sources sources, Database.AppItemDao store) {
        this.sources = sources;
        this.store = store;
    }

    /** Brings the stored apps in line with the installed ones again, as after an install or removal. */
    public void rebuild() {
        // The builder dispatches itself from its constructor, so creating it is enough. rebuild
        // returns before the work is done.
        new AppIndexBuilder(sources.packages, sources.users, sources.labels, sources.icons, sources.usage, store);
    }

    /** Where the apps, profiles, label order, icon colours and usage come from. */
    public static final class Sources {
        public final LauncherApps packages;
        public final UserManager users;
        public final Normalizer labels;
        public final AdaptiveIconSettings icons;
        public final AppUsageStats usage;

        public Sources(LauncherApps packages, UserManager users, Normalizer labels, AdaptiveIconSettings icons, AppUsageStats usage) {
            this.packages = packages;
            this.users = users;
            this.labels = labels;
            this.icons = icons;
            this.usage = usage;
        }
    }
}
