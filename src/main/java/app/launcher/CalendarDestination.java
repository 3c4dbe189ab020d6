/*
 * Starts the calendar app through a main selector intent; if none is installed, the
 * ActivityNotFoundException is logged and nothing opens.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** The device's calendar app. */
public final class CalendarDestination implements Destination {
    public static final CalendarDestination INSTANCE = new CalendarDestination();

    @Override
    public void open(Context context) {
        // NEW_TASK lets the start work from a context that is not an activity.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(e);
        }
    }
}
