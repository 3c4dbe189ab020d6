/*
 * Holds the services every widget item needs, taken once at construction, and create pairs them
 * with an app widget id and the provider's info.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import dralalio.launcher.savesystem.Database;
import kotlinx.coroutines.CoroutineScope;

/** Makes the list items of widget providers. */
public final class WidgetItemFactory {
    private final Context context;
    private final Analytics analytics;
    private final IconRepository iconRepository;
    private final Database database;
    private final AdaptiveIconSettings iconSettings;
    private final CoroutineScope scope;
    private final ProfileService profiles;

    public WidgetItemFactory(Context context, Analytics analytics, IconRepository iconRepository, Database database, AdaptiveIconSettings iconSettings, CoroutineScope scope, ProfileService profiles) {
        this.context = context;
        this.analytics = analytics;
        this.iconRepository = iconRepository;
        this.database = database;
        this.iconSettings = iconSettings;
        this.scope = scope;
        this.profiles = profiles;
    }

    /**
     * Each call builds a fresh WidgetItem; nothing is cached, so two calls with the same id give
     * two separate items sharing the same services.
     */
    public WidgetItem create(int id, AppWidgetProviderInfo info) {
        return new WidgetItem(id, info, context, analytics, iconRepository, database, iconSettings, scope, profiles);
    }
}
