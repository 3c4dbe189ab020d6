/*
 * Takes the services shared by every item once, at construction, and passes them with each record
 * to a new AppInfoItem, so callers supply only the record. Each call builds a fresh item, even for
 * the same record.
 */
package app.launcher;

import android.content.Context;

import dralalio.launcher.savesystem.Database;
import kotlinx.coroutines.CoroutineScope;

/** Builds the AppInfoItems of stored app entries, with the services every item holds. */
public final class AppInfoFactory {
    public final Context context;
    public final Analytics analytics;
    public final IconRepository iconRepository;
    public final Database database;
    public final AdaptiveIconSettings iconSettings;
    public final CoroutineScope scope;
    public final ProfileService profiles;

    public AppInfoFactory(Context context, Analytics analytics, IconRepository iconRepository, Database database,
            AdaptiveIconSettings iconSettings, CoroutineScope scope, ProfileService profiles) {
        this.context = context;
        this.analytics = analytics;
        this.iconRepository = iconRepository;
        this.database = database;
        this.iconSettings = iconSettings;
        this.scope = scope;
        this.profiles = profiles;
    }

    /**
     * There is no caching or null check here; the record goes to the AppInfoItem constructor as
     * given.
     */
    public AppInfoItem create(AppRecord record) {
        return new AppInfoItem(record, context, analytics, iconRepository, database, iconSettings, scope, profiles);
    }
}
