package app.launcher;

import java.util.Calendar;

/**
 * The clock: its time text, date and time formats that follow the 12/24-hour setting, and a tick
 * to its listeners on each time change.
 */
public interface TimeTickSource {
    /** Told the current time, in milliseconds, on each tick. */
    interface TickListener {
        void onTick(long time);
    }

    CharSequence getTimeText();

    /**
     * A listener is told on each tick until removeListener is called with it.
     */
    void addListener(TickListener listener);

    void removeListener(TickListener listener);

    CharSequence formatCurrentDate();

    CharSequence formatDate(Calendar calendar);

    /**
     * timestamp is in milliseconds, as from TimeSource.now.
     */
    CharSequence formatDate(long timestamp);

    CharSequence formatTime(long timestamp);

    CharSequence formatTime(Calendar calendar);

    /** Switches between the real hour and a fixed one that shows the running release. */
    void cycleHourOverride();

    int getUtcOffset();
}
