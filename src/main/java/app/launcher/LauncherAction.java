package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import android.graphics.drawable.Drawable;

import dralalio.launcher.savesystem.Database;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.CoroutineScope;
import org.koin.java.KoinJavaComponent;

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

    /** An action of the launcher itself with a fixed number (item id position 6), shown with label and icon. */
    public LauncherAction(Context context, String label, Drawable icon, Function4<?, ?, ?, ?, ?> clickHandler, int actionId,
            boolean enabled, boolean pinned, Analytics analytics, IconRepository iconRepository, Database database,
            AdaptiveIconSettings iconSettings, CoroutineScope scope, Logger logger) {
        // The session key is this launcher's own package and the current user, so every fixed
        // action is keyed to the launcher itself in the running profile.
        this(new SessionKey(context.getPackageName(), android.os.Process.myUserHandle()), new InfoId(actionId, 6), label, null, 0,
                IconSource.DEFAULT, 0, context, analytics, iconRepository, database, iconSettings, scope,
                KoinJavaComponent.<ProfileService>get(ProfileService.class));
        // Field initializers run inside the this(...) call, so the -1 default is set before
        // actionId replaces it.
        this.fixedActionId = actionId;
        this.icon = icon;
    }

    /**
     * This stays -1 for actions made with the first constructor.
     */
    private int fixedActionId = -1;
    private Drawable icon;

    @Override
    public Drawable loadIcon(Context context) {
        // Returns the icon given at construction; it is null for actions made with the first
        // constructor unless a subclass overrides this method.
        return icon;
    }

    /** The fixed id of the action (e.g. 90 expands the floating button, 4 opens the drawer); -1 for one without. */
    public int getActionId() {
        return fixedActionId;
    }

    /** Whether the user may clear this action from where it is shown. */
    public abstract boolean isClearable();

    /** A tap on the action runs it. */
    @Override
    public void launch(LauncherContext launcherContext, View view, ItemHolder holder, Bundle options) {
        // A tap passes no action item and does not pass the holder on.
        performAction(launcherContext, view, null, options);
    }

    /** Runs the action; view is the tapped view and bundle holds extra launch data. */
    public abstract void performAction(LauncherContext launcherContext, View view, ActionItem actionItem, Bundle bundle);
}
