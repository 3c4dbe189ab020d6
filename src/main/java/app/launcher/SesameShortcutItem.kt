package app.launcher

import android.content.Context
import b.ShortcutItem
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.CoroutineScope
import ninja.sesame.lib.bridge.v1.SesameShortcut

/** A shortcut that the Sesame app offers, as a launcher item started through Sesame (type 2); id is the launcher's own for it. */
class SesameShortcutItem(
    shortcut: SesameShortcut,
    id: Int,
    context: Context,
    analytics: Analytics,
    iconRepository: IconRepository,
    database: Database,
    iconSettings: AdaptiveIconSettings,
    scope: CoroutineScope,
    profiles: ProfileService,
    iconDefaults: IconDefaults,
) : ShortcutItem(record(shortcut, id, profiles), context, analytics, iconRepository, database, iconSettings, scope, profiles, iconDefaults) {
    private companion object {
        /**
         * Built in the companion because the record has to exist before the superclass constructor
         * runs.
         */
        fun record(shortcut: SesameShortcut, id: Int, profiles: ProfileService): ShortcutRecord {
            // A missing label becomes empty, and the same text fills both label fields.
            val label = shortcut.plainLabel ?: ""
            // One intent URI per line, as stored shortcuts keep them.
            val intentUris = shortcut.actions.orEmpty().mapNotNull { it.intent?.toUri(0) }.joinToString("\n")
            // Type 2 marks it as started through Sesame, under the current user's profile.
            return ShortcutEntity(id, shortcut.packageName ?: "", label, profiles.currentSerial, shortcut.id ?: "", intentUris, label, shortcut.iconUri, 0, 2, 0)
        }
    }
}
