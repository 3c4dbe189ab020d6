/*
 * Holds the eight services a shortcut item needs as public final fields. The constructor sets them
 * once and callers read them directly; the class has no behaviour of its own.
 */
package app.launcher;

import android.content.Context;

import dralalio.launcher.savesystem.Database;
import kotlinx.coroutines.CoroutineScope;

/** What an item for a Sesame shortcut is built with: the same services as every stored shortcut item. */
public final class ShortcutActions {
    public final Context context;
    public final Analytics analytics;
    public final IconRepository iconRepository;
    public final Database database;
    public final AdaptiveIconSettings iconSettings;
    public final CoroutineScope scope;
    public final ProfileService profiles;
    public final IconDefaults iconDefaults;

    /**
     * Takes every dependency in field order and checks none of them for null, so each field holds
     * exactly what the caller passed.
     */
    public ShortcutActions(Context context, Analytics analytics, IconRepository iconRepository, Database database,
            AdaptiveIconSettings iconSettings, CoroutineScope scope, ProfileService profiles, IconDefaults iconDefaults) {
        this.context = context;
        this.analytics = analytics;
        this.iconRepository = iconRepository;
        this.database = database;
        this.iconSettings = iconSettings;
        this.scope = scope;
        this.profiles = profiles;
        this.iconDefaults = iconDefaults;
    }
}
