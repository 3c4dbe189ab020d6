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
        // Only adds: a flag already on the intent stays set even when newTask is false.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /** setFlag with its default: bit 1 of mask leaves newTask at true. */
    public static void prepareLaunch(Intent intent, boolean newTask, int mask, Object marker) {
        // A set low bit in mask forces newTask to true; e.g. mask 3 adds FLAG_ACTIVITY_NEW_TASK
        // even with newTask false.
        setFlag(intent, (mask & 1) != 0 ? true : newTask);
    }
}
