/*
 * Holds the shared services once, so each stored shortcut record becomes a ShortcutItem in one
 * call, with the record first and then every held service in declaration order.
 */
package app.launcher

import android.content.Context
import b.ShortcutItem
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.CoroutineScope

/** Builds the ShortcutItems of stored workspace shortcuts, with the services every item holds. */
class AppServices(
    val context: Context,
    val analytics: Analytics,
    val iconRepository: IconRepository,
    val database: Database,
    val iconSettings: AdaptiveIconSettings,
    val scope: CoroutineScope,
    val profiles: ProfileService,
    val iconDefaults: IconDefaults,
) {
    /**
     * Each call builds a new item, and all items built here share the same service instances.
     */
    fun create(record: ShortcutRecord): ShortcutItem =
        ShortcutItem(record, context, analytics, iconRepository, database, iconSettings, scope, profiles, iconDefaults)
}
