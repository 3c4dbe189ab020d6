package app.launcher

import android.content.pm.ShortcutInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Builds the WorkspaceItem row of an app shortcut (type 0); customIcon sets flag 2, a disabled shortcut gets flag 8. */
class ShortcutItemFactory : KoinComponent {
    private val profiles: ProfileService by inject()

    fun create(info: ShortcutInfo, customIcon: Boolean): ShortcutEntity {
        // Short label first, then long, then empty, as ShortcutLabels.Formatter does.
        val label = (info.shortLabel ?: info.longLabel ?: "").toString()
        var flags = if (customIcon) 2 else 0
        if (!info.isEnabled) {
            // A custom icon on a disabled shortcut gives 2 or 8, that is 10.
            flags = flags or 8
        }
        // No intent URIs, no icon URI and type 0; the shortcut's rank becomes sortOrder.
        return ShortcutEntity(0, info.`package`, label, profiles.getSerialNumber(info.userHandle), info.id, "", label, null, flags, 0, info.rank)
    }
}
