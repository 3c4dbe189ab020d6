package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.savesystem.Database;
import kotlinx.coroutines.CoroutineScope;

/**
 * A launcher item that runs an action when it is tapped.
 */
public abstract class LauncherAction extends BaseShortcutItem {

    public LauncherAction(SessionKey sessionKey, InfoId id, String label, String description, int sortKey,
            IconSource iconSource, int sortOrder, Context context, Analytics analytics,
            IconRepository iconRepository, Database database, AdaptiveIconSettings iconSettings,
            CoroutineScope scope, ProfileService profiles) {
        super(sessionKey, id, label, description, sortKey, iconSource, sortOrder, context, analytics,
                iconRepository, database, iconSettings, scope, profiles);
    }

    /** The fixed id of the action (e.g. 90 expands the floating button, 4 opens the drawer); -1 for one without. */
    public int getActionId() {
        return -1;
    }

    /** Whether the user may clear this action from where it is shown. */
    public abstract boolean isClearable();

    /** Runs the action; view is the tapped view and bundle holds extra launch data. */
    public abstract void performAction(LauncherContext launcherContext, View view, ActionItem actionItem, Bundle bundle);
}
