/*
 * Four-argument click handler that opens the Sesame app-configuration intent through a system
 * chooser, started with launch options built for the launcher's context.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class ChooserLaunchAction extends Lambda implements Function4 {
    public final LauncherContext launcher;
    public final Intent sesameIntent;

    public ChooserLaunchAction(LauncherContext launcherContext, Intent intent) {
        super(4);
        this.launcher = launcherContext;
        this.sesameIntent = intent;
    }

    @Override
    public Object invoke(Object action, Object view, Object row, Object extras) {
        LauncherAction launcherAction = (LauncherAction) action;
        View clickedView = (View) view;
        ListRow listRow = (ListRow) row;
        Bundle bundle = (Bundle) extras;
        Context context = this.launcher.context;
        Bundle options = LaunchOptions.INSTANCE.forContext(context);
        try {
            // The chooser has no title and wraps the intent given at construction.
            Intent chooser = Intent.createChooser(this.sesameIntent, null);
            IntentBuilder.setFlag(chooser, true);
            context.startActivity(chooser, options);
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(context, dralalio.launcher.R.string.error_unknown, context, 0);
        }
        // Always returns Unit, whether or not the launch succeeded.
        return Unit.INSTANCE;
    }
}
