/*
 * An immutable value for one event occurrence; equals checks all eleven fields and hashCode hashes
 * the same ones, so equal events land together in hash sets and maps. The same event at another
 * begin time stays distinct.
 */
package app.launcher;

import java.util.Objects;
import java.util.TimeZone;

/**
 * One occurrence of a calendar event; equal when every field is equal, so a list can skip
 * duplicates.
 */
public final class CalendarEvent {
    public final long id;
    public final String title;
    public final long begin;
    public final long end;
    // Julian day numbers of the first and last day, as the calendar provider gives them.
    public final int startDay;
    public final int endDay;
    public final boolean allDay;
    public final int accessLevel;
    public final TimeZone timeZone;
    public final String location;
    public final int color;

    public CalendarEvent(long id, String title, long begin, long end, int startDay, int endDay, boolean allDay,
            int accessLevel, TimeZone timeZone, String location, int color) {
        this.id = id;
        this.title = title;
        this.begin = begin;
        this.end = end;
        this.startDay = startDay;
        this.endDay = endDay;
        this.allDay = allDay;
        this.accessLevel = accessLevel;
        this.timeZone = timeZone;
        this.location = location;
        this.color = color;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarEvent)) {
            return false;
        }
        CalendarEvent event = (CalendarEvent) other;
        // title and location are compared with equals, so they must be non-null on this object;
        // timeZone alone goes through Objects.equals and may be null. An event that differs only
        // in color is not equal.
        return id == event.id && begin == event.begin && end == event.end && startDay == event.startDay
                && endDay == event.endDay && allDay == event.allDay && accessLevel == event.accessLevel
                && color == event.color && title.equals(event.title) && Objects.equals(timeZone, event.timeZone)
                && location.equals(event.location);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each field; it uses the same fields that equals checks, keeping the
        // two consistent.
        return Objects.hash(id, title, begin, end, startDay, endDay, allDay, accessLevel, timeZone, location, color);
    }
}
