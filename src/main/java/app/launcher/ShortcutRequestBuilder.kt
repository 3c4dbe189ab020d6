package app.launcher

import ninja.sesame.lib.bridge.v1.SesameShortcut
import ninja.sesame.lib.bridge.v1.ShortcutAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Builds the WorkspaceItem row (type 2, started through Sesame) of a Sesame shortcut and the action it runs. */
class ShortcutRequestBuilder : KoinComponent {
    private val profiles: ProfileService by inject()

    fun build(shortcut: SesameShortcut, helper: ShortcutHelper, action: ShortcutAction): ShortcutRecord {
        // A missing label, id or package becomes an empty string, so no stored text field is null.
        val label = shortcut.plainLabel ?: ""
        val intentUri = action.intent?.toUri(0) ?: ""
        // Stored under the current user's serial with flags 0, type 2 and sortOrder 0.
        return ShortcutEntity(0, shortcut.packageName ?: "", label, profiles.currentSerial, shortcut.id ?: "", intentUri, label, shortcut.iconUri, 0, 2, 0)
    }
}
