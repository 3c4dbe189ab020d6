/*
 * Builds informational sheets through the dialog host's showSimpleSheet, each overload configuring
 * the builder in a lambda that returns Unit. The three overloads differ in their buttons: an OK
 * button chosen by style, an enable button that runs a caller's action, or an enable button that
 * opens the notification access settings.
 */
package app.launcher;

import android.content.Context;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import dralalio.launcher.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/** Shows an informational sheet with a title, a message and the buttons of its style. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void show(Context context, AsyncTasks dialogHost, int titleRes, int messageRes, ButtonStyle style) {
        dialogHost.showSimpleSheet(false, builder -> {
            builder.setTitle(titleRes);
            builder.setMessage(context.getText(messageRes), false);
            // Only the DEFAULT style adds the OK button. Any other style, null included, shows
            // just the title and message.
            if (style == ButtonStyle.DEFAULT) {
                builder.setNegativeButton(android.R.string.ok, null);
            }
            return Unit.INSTANCE;
        });
    }

    /** The same sheet with a button that runs action, for the dialogs that lead somewhere. */
    public static void show(Context context, LauncherContext launcher, int titleRes, int messageRes,
            Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> action) {
        launcher.getDialogHost().showSimpleSheet(false, builder -> {
            builder.setTitle(titleRes);
            builder.setMessage(context.getText(messageRes), false);
            // The caller's action becomes the positive button's callback, under the same enable
            // label the notification sheet uses.
            builder.setPositiveButtonWithSecondary(context.getText(R.string.button_enable), null, null, true, false, action);
            return Unit.INSTANCE;
        });
    }

    /** The notification onboarding sheet: its button opens the system's notification access page. */
    public static void show(Context context, LauncherContext launcher) {
        launcher.getDialogHost().showSimpleSheet(false, builder -> {
            builder.setTitle(R.string.notification_onboarding_title);
            // Unlike the other overloads, this sheet sets a title but no message.
            builder.setPositiveButtonWithSecondary(context.getText(R.string.button_enable), null, null, true, false,
                    (controller, view, continuation) -> {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        // FLAG_ACTIVITY_NEW_TASK lets the settings page start from a context that
                        // is not an activity, such as the application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return Unit.INSTANCE;
                    });
            return Unit.INSTANCE;
        });
    }
}
