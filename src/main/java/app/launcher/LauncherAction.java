package app.launcher;

import android.os.Bundle;
import android.view.View;

/**
 * A launcher item that runs an action when it is tapped.
 */
public abstract class LauncherAction extends BaseShortcutItem {

    /** Whether the user may clear this action from where it is shown. */
    public abstract boolean isClearable();

    /** Runs the action; view is the tapped view and bundle holds extra launch data. */
    public abstract void performAction(LauncherContext launcherContext, View view, ActionItem actionItem, Bundle bundle);
}
