package app.launcher;

import android.content.Intent;

/**
 * Sets launch flags on intents the launcher starts.
 */
public final class IntentBuilder {

    private IntentBuilder() {
    }

    /** With newTask the intent starts a new task, as a start from a non-activity context needs. */
    public static void setFlag(Intent intent, boolean newTask) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
