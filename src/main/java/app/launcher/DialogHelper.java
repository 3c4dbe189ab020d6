package app.launcher;

import android.content.Context;

import kotlin.Unit;

/** Shows an informational sheet with a title, a message and the buttons of its style. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void show(Context context, AsyncTasks dialogHost, int titleRes, int messageRes, ButtonStyle style) {
        dialogHost.showSimpleSheet(false, builder -> {
            builder.setTitle(titleRes);
            builder.setMessage(context.getText(messageRes), false);
            if (style == ButtonStyle.DEFAULT) {
                builder.setNegativeButton(android.R.string.ok, null);
            }
            return Unit.INSTANCE;
        });
    }
}
