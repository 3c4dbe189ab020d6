package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** The home screen's keyboard action (Ctrl+A): opens the assistant. */
public final class ActionHandler {
    private final Context context;

    public ActionHandler(Context context) {
        this.context = context;
    }

    public void perform() {
        try {
            context.startActivity(new Intent(Intent.ACTION_ASSIST).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            AppLog.warn("No assistant to open");
        }
    }
}
