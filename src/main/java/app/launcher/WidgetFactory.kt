/*
 * Turns a stored widget record into a WidgetTile that shares the factory's services; invoke only
 * calls create, so the factory can be passed wherever a record-to-tile function is taken.
 */
package app.launcher

import android.content.Context
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.CoroutineScope

/** Builds the WidgetTiles of stored widget records, with the services every item holds. */
class WidgetFactory(
    val context: Context,
    val analytics: Analytics,
    val iconRepository: IconRepository,
    val database: Database,
    val iconSettings: AdaptiveIconSettings,
    val scope: CoroutineScope,
    val profiles: ProfileService,
) : (WorkSpecRecord) -> WidgetTile {
    fun create(record: WorkSpecRecord): WidgetTile {
        // Fills the record's user from its serial only when it is missing, changing the record
        // itself.
        if (record.user == null) {
            record.user = profiles.getUserForSerial(record.serial)
        }
        return WidgetTile(record, context, analytics, iconRepository, database, iconSettings, scope, profiles, ColorResolver.INSTANCE)
    }

    override fun invoke(record: WorkSpecRecord): WidgetTile = create(record)
}
